package f.g

interface ClosedRange<T: Comparable<T>> {
    /**
     * The minimum value in the range.
     */
    val start: T
    /**
     * The maximum value in the range (inclusive).
     */
    val endInclusive: T

    /**
     * 检查值是否属于此范围
     */
    operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * When start is greater than endInclusive, the range holds no values at all.
     */
    fun isEmpty(): Boolean = start > endInclusive

}
