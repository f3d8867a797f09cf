package app.compose

import androidx.core.text.BidiFormatter

/** [text] wrapped for the layout direction (BidiFormatter.unicodeWrap), e.g. a file name in a sentence. */
fun wrapBidi(text: String): String = BidiFormatter.getInstance().unicodeWrap(text)
