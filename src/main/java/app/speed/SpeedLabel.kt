/*
 * Formats a speed and its optional limit for display.
 */
package app.speed

data class SpeedLabel(val speed: Int, val limit: Int?, val level: SpeedLevel, val ownLimit: Boolean) {
    /**
     * An own limit adds a star, as in "50 / 30*".
     */
    fun text(): String = if (ownLimit) speedAndLimit() + "*" else speedAndLimit()

    fun speedAndLimit(): String = when (limit) {
        null -> "$speed"
        else -> "$speed / $limit"
    }
}
