package app.colorspace

import androidx.compose.ui.graphics.Color

/** Color's companion constants as packed values, for Java callers (app/actions/ScreenContentLambda.java). */
object Colors {
    /** Color.Black. */
    @JvmField
    val BLACK: Long = Color.Black.value.toLong()
}

/**
 * SolidColor built from a packed colour: the library's own constructor takes the Color value class,
 * which Java cannot call; [brush] is the real SolidColor.
 */
class SolidColor(color: Long) {
    @JvmField
    val brush = androidx.compose.ui.graphics.SolidColor(Color(color.toULong()))
}
