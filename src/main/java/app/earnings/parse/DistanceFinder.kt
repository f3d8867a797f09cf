/*
 * Turns a regex match into a repaired numeric reading. The first non-blank capture group is
 * parsed, mapped through ocrToDigits and passed to repairValue. The result is null when no group
 * has text or parseNumber rejects the token.
 */
package app.earnings.parse

class DistanceFinder(
    private val minIndex: Int,
    private val maxIndex: Int,
) : (Any?) -> Any? {
    override operator fun invoke(v: Any?): Any? {
        val match = v as MatchResult
        // Index 0 of groupValues is the whole match, so drop(1) leaves only the capture groups.
        val token = match.groupValues.drop(1).firstOrNull { !it.isBlank() }
        val raw = token?.let {
            val number = parseNumber(it) ?: return@let null
            val digits = ocrToDigits(it)
            val repaired = repairValue(number, digits.second, digits.first)
            return@let repaired
        }
        // A repaired value is only accepted when the match starts inside the window
        return if (raw == null || !raw.repaired || (minIndex <= match.range.first && match.range.first < maxIndex))
            raw
        else
            null
    }
}
