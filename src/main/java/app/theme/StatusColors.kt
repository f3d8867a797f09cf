package app.theme

import androidx.compose.ui.graphics.Color

/** Colours of a status value (a count, a chip, a percentage), the same in light and dark mode. */
object StatusColors {
    /** A value that is good news. */
    val Positive: Color = Palette.positive

    /** A value that is bad news. */
    val Negative: Color = Palette.negative

    /** A value with too little data to judge. */
    val Neutral: Color = Palette.idle

    /** A check that holds. */
    val good: Color = Palette.positive

    /** A check that does not hold yet. */
    val warn: Color = Palette.caution
}
