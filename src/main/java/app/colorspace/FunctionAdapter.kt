package app.colorspace

import java.util.function.DoubleUnaryOperator

/** Exposes a Kotlin `(Double) -> Double` function as a [DoubleUnaryOperator]. */
class FunctionAdapter(
    val function: (Double) -> Double,
    val kind: Int,
) : DoubleUnaryOperator {
    /**
     * Both branches call the wrapped function unchanged, so kind never alters the result.
     */
    override fun applyAsDouble(value: Double): Double = when (kind) {
        0 -> function(value)
        else -> function(value)
    }
}
