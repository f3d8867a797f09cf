package app.ride

/**
 * Release notes entry: a version, an optional publish time, and `language_code -> note`.
 */
data class ReleaseEntry(
    val version: String,
    val publishedAtMs: Long?,
    val notes: LinkedHashMap<String, String>,
) {
    /** Note for the tag's language (text before any '-' or '_', lowercased), falling back to "en", else "". */
    fun noteFor(languageTag: String): String {
        // Text before the first '-' or '_' is used, so "pt-BR" and "pt_br" both look up "pt"; a
        // missing "pt" falls back to "en".
        val tag = languageTag.substringBefore('-').substringBefore('_').lowercase()
        return notes[tag] ?: notes["en"] ?: ""
    }

    override fun toString(): String = "Entry(version=$version, publishedAtMs=$publishedAtMs, notes=$notes)"
}
