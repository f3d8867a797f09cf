package io.sentry

import androidx.compose.ui.graphics.vector.PathBuilder

/*
 * Compose's PathBuilder, which R8 renamed and the decompiler placed in io.sentry as j0_2 (see
 * ../shared/maps/minified-names.tsv); its members stand in o0 beside ImageVector's.
 */

/** PathBuilder(); the argument is the tag of the class R8 merged it with. */
fun j0_2(tag: Int): PathBuilder = PathBuilder()
