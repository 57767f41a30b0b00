package c.l

/**
 * Creates a range from this [Float] value to the specified [that] value.
 */
@SinceKotlin("1.1")
public operator fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = e(this, that)
