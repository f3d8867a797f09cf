package androidx.compose.foundation.lazy

/*
 * LazyItemScope under the name R8 gave it (see ../shared/maps/minified-names.tsv).
 */

/** androidx.compose.foundation.lazy.LazyItemScope. */
typealias a_2 = LazyItemScope
