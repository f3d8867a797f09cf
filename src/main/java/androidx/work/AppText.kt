package androidx.work

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.core.text.BidiFormatter
import app.speed.SpeedLevel
import app.theme.Palette

/*
 * App helpers that R8 left as top-level functions of package androidx.work (see
 * ../shared/maps/minified-names.tsv, androidx.work.C_2): no androidx.work API.
 */

/** [text] wrapped for bidirectional display, so "72 / 50*" reads the same in a right-to-left locale. */
fun P(text: String): String = BidiFormatter.getInstance().unicodeWrap(text)

/** The colour of a speed line: plain under the limit, amber at it, red over it. */
@Composable
fun Y(level: SpeedLevel): Color = when (level) {
    SpeedLevel.NORMAL -> MaterialTheme.colorScheme.onSurface
    SpeedLevel.AT_LIMIT -> Palette.caution
    SpeedLevel.OVER -> Palette.negative
}
