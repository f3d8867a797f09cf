package app.offer

/**
 * The words a screen description may keep: [match] gives the first of [words] that a label
 * contains (case-blind, as a whole word), or null.
 */
class KeywordMatcher(val words: List<String>) {
    private val patterns = words.filter { it.isNotBlank() }.map { w ->
        w to Regex("(?<![\\p{L}\\p{N}])" + Regex.escape(w.trim()) + "(?![\\p{L}\\p{N}])", RegexOption.IGNORE_CASE)
    }

    fun match(label: String): String? = patterns.firstOrNull { (_, re) -> re.containsMatchIn(label) }?.first
}
