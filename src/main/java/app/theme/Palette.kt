package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Fixed tones of the app, the same in light and dark mode. They are mid tones that stay readable
 * on both a light and a dark surface; the theme-dependent roles live in [AppColors].
 */
object Palette {
    /** Green: a good result, an accepted offer, a passed check. */
    val positive = Color(0xFF43A047)

    /** Amber: something to look at, not yet wrong. */
    val caution = Color(0xFFFB8C00)

    /** Red: a bad result, a declined offer, a failed check. */
    val negative = Color(0xFFE53935)

    /** Grey: nothing to say, switched off, no data. */
    val idle = Color(0xFF9E9E9E)

    /** Blue: the brand accent. */
    val brand = Color(0xFF1E88E5)

    // Chart tones, from the plain bar up to the best zone.
    /** Plain bar, before any rating. */
    val base = Color(0xFF90A4AE)

    /** Best zones (highest hourly average). */
    val high = positive

    /** Middle zones. */
    val medium = Color(0xFFFDD835)

    /** Weakest zones. */
    val low = Color(0xFFEF6C00)

    // Within / beyond a limit.
    /** A value within its limit. */
    val normal = base

    /** A value beyond its limit. */
    val alert = negative

    /** The red tone, for a value over its budget. */
    fun red(): Color = negative

    /** The green tone, for a value within its budget. */
    fun green(): Color = positive
}

/** Colour of a favourable verdict. */
val PositiveColor: Color = Palette.positive

/** Colour of an unfavourable verdict. */
val NegativeColor: Color = Palette.negative
