package app.ride

/** Release notes of one version.
 *
 *  [text] maps lowercase language codes to the note text; [localize] looks a locale
 *  tag up by its bare language (the part before any '-' or '_'), falling back to
 *  English and then to an empty string. */
data class ReleaseNotes(val version: String, val text: Map<String, String>) {
    fun localize(rawTag: String): String {
        // Both "pt-BR" and "pt_BR" reduce to "pt" before the lookup.
        val tag = rawTag.substringBefore('-').substringBefore('_').lowercase()
        return text[tag] ?: text["en"].orEmpty()
    }
}
