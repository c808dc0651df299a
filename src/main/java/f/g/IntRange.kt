/*
 * IntRange joins IntProgression's iteration with ClosedRange<Int>'s bounds. The inherited contains
 * and isEmpty therefore read the start and endInclusive getters declared here.
 */
package f.g

class IntRange : IntProgression(), ClosedRange<Int> {

    override val endInclusive: Int
        get() {
            throw NullPointerException()
        }
    override val start: Int
        get() {
            throw NullPointerException()
        }

    override fun iterator(): Iterator<Int> {
        throw NullPointerException()
    }

    fun b(): Int? {
        throw NullPointerException()
    }

}
