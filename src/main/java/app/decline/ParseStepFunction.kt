package app.decline

/**
 * The two steps [CancellationParser] runs over the lower-cased screen lines: kind 1 keeps lines
 * that speak of a cancellation fee, kind 2 reads the fee amount out of such a line (null when
 * it shows none).
 */
class ParseStepFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val line = o as String
        return when (kind) {
            1 -> CancellationParser.feePhrases.any { line.contains(it as String) }
            else -> CancellationParser.feePattern.find(line)?.let { m ->
                m.groupValues[1].ifEmpty { m.groupValues[2] }.replace(',', '.').toDoubleOrNull()
            }
        }
    }
}
