package N1

/*
 * Kotlin's own classes under the names R8 gave them in package N1 (see ../shared/maps/minified-names.tsv).
 */

/** kotlin.NoWhenBranchMatchedException; R8 merged it with other classes, and tag 0 picks it. */
fun n_2(tag: Int): NoWhenBranchMatchedException = NoWhenBranchMatchedException()
