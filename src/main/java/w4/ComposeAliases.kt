package w4

/*
 * Kotlin's own classes under the names R8 gave them in package w4 (see ../shared/maps/minified-names.tsv).
 */

/** kotlin.Unit. */
object s_2 {
    /** Unit.INSTANCE. */
    val a: Unit get() = Unit
}
