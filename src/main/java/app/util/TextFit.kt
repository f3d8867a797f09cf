package app.util

/**
 * The font size (sp) at which [text] fits on one line of [widthDp], never above [maxSp] nor
 * below 10 sp: a character is taken as 0.6 of the font size wide, scaled by [fontScale].
 */
fun fitTextSize(text: String, maxSp: Float, widthDp: Float, fontScale: Float): Float {
    if (text.isEmpty() || widthDp <= 0f) return maxSp.coerceAtLeast(10f)
    val fitting = widthDp / (text.length * 0.6f * fontScale.coerceAtLeast(0.1f))
    return fitting.coerceAtMost(maxSp).coerceAtLeast(10f)
}
