package app.ui

import android.text.BidiFormatter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * A value set into a sentence of either direction: isolated, so that a number, a name or an
 * amount in one direction keeps its order inside text of the other.
 */
fun displayText(text: String): String = BidiFormatter.getInstance().unicodeWrap(text)

/** [style], stronger: the line a card leads with. */
fun emphasized(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.SemiBold)
