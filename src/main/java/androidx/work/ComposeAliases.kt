package androidx.work

import app.compose.ComposeInternals

/*
 * R8 merged the app's composables and Compose's OffsetKt into one class that the decompiler named
 * androidx.work.C_2 (see ../shared/maps/minified-names.tsv). Only its Compose member stands here.
 */

/** androidx.compose.ui.geometry.OffsetKt (in the R8 merge target androidx.work.C_2). */
object C_2 {
    /** OffsetKt.Offset(x, y), packed. */
    fun h(x: Float, y: Float): Long = ComposeInternals.Offset(x, y)
}
