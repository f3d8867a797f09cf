package app.decline

/** Address tokenizer: stop-words dropped, >=2 significant words shared. */
object AddressMatcher {
    val DEFAULT_INSTANCE = IdentityTransform()

    // Generic road/locality words that are ignored for matching.
    val STOP_WORDS = setOf(
        "st", "street", "rue", "ave", "avenue", "boul", "boulevard", "de", "du", "la", "le", "des",
        "chemin", "ch", "road", "rd", "qc", "ca", "canada",
    )

    /**
     * Null gives an empty set; blank entries are dropped, other entries are kept as written.
     */
    fun splitCsv(csv: String?): Set<String> =
        csv?.split(',')?.filter { it.isNotBlank() }?.toSet() ?: emptySet()

    /** Destination token hashes: lowercased words of 3+ characters, stop-words
     *  dropped, each passed through [hasher]. */
    fun tokenizeHashed(s: String?, hasher: TextNormalizer = DEFAULT_INSTANCE): Set<String> {
        if (s.isNullOrBlank()) return emptySet()
        var text = s.lowercase()
        // Any character outside a-z and 0-9, accented letters included, becomes a space and splits
        // the word.
        text = Regex("[^a-z0-9 ]").replace(text, " ")
        text = Regex("\\s+").replace(text, " ")
        return text.trim().split(' ')
            .filter { it.length >= 3 && it !in STOP_WORDS }
            .mapTo(LinkedHashSet()) { hasher.normalize(it) }
    }

    /** >=2 shared significant words, or the single word, when [a] has just one. */
    fun sharesWords(a: Set<String>, b: Set<String>): Boolean =
        a.isNotEmpty() && b.isNotEmpty() && run {
            val shared = a.intersect(b)
            // a = {x} and b = {x, y} match; a = {x, z} needs both words shared.
            shared.size >= 2 || (a.size == 1 && shared.isNotEmpty())
        }
}
