package progression

internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    return when {
        // For example, start 0, end 10, step 3 gives 10 - ((1 - 0) mod 3) = 9.
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.".toString())
    }
}

// (a - b) mod divisor, non-negative for a positive divisor
private fun differenceModulo(a: Int, b: Int, divisor: Int): Int {
    // Reducing each operand first keeps the difference within (-divisor, divisor), so nothing
    // overflows.
    return positiveRemainder(positiveRemainder(a, divisor) - positiveRemainder(b, divisor), divisor)
}

private fun positiveRemainder(value: Int, divisor: Int): Int {
    val remainder = value % divisor
    return if (remainder < 0) remainder + divisor else remainder
}
