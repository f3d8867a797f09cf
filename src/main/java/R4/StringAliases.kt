package R4

/*
 * kotlin.text's functions under the names R8 gave them in package R4 (see
 * ../shared/maps/minified-names.tsv); R8 reordered some parameters, each member names the real one.
 */

/** StringsKt. */
object m_2 {
    /** isBlank(CharSequence). */
    fun t0(text: CharSequence): Boolean = text.isBlank()

    /** trim(CharSequence). */
    fun P0(text: CharSequence): CharSequence = text.trim()

    /** take(String, Int), count first. */
    fun N0(n: Int, text: String): String = text.take(n)

    /**
     * substringAfterLast(String, Char, String) with R8's constant delimiter '.': the part after
     * the last dot, or [missing] when there is none (a class name's simple name).
     */
    fun L0(text: String, missing: String): String = text.substringAfterLast('.', missing)
}
