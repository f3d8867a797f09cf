package app.detect

import app.compose.ComposeInternals

/*
 * A Compose geometry class that R8 renamed and the decompiler placed in app.detect (see
 * ../shared/maps/minified-names.tsv). Callers keep the name; it stands for the member named beside it.
 */

/** androidx.compose.ui.geometry.SizeKt. */
object b_2 {
    /** SizeKt.Size(width, height), packed. */
    fun e(width: Float, height: Float): Long = ComposeInternals.Size(width, height)
}
