/*
 * Immutable, serializable two-value holder with value-based equality. c() and a() both return the
 * first value, and d() and b() both return the second.
 */
package f

import java.io.Serializable

class Pair<out A, out B>(private val first: A, private val second: B) : Serializable {

    public fun c(): A {
        return first
    }

    public fun d(): B {
        return second
    }

    override fun toString(): String = "($first, $second)"

    public fun a(): A {
        return first
    }

    public fun b(): B {
        return second
    }

    override fun equals(other: Any?): Boolean = (this === other) ||
            (other is Pair<*, *> && first == other.first && second == other.second)

    override fun hashCode(): Int {
        val firstHash = if (first != null) first.hashCode() else 0
        val secondHash = if (second != null) second.hashCode() else 0
        // A null component hashes as 0, so Pair(null, 5) hashes to 31 * 0 + 5 = 5.
        return 31 * firstHash + secondHash
    }
}
