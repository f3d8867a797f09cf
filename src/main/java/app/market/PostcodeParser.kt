/*
 * Pulls a short area code out of an address line, using a pattern chosen by the market id. Any
 * other id gives null, and compact normalizes raw codes.
 */
package app.market

import java.util.Locale

object PostcodeParser {
    /**
     * Captures only the first three characters, whether or not the last three follow, so "k1a 0b1"
     * ends as "K1A".
     */
    private val caFsa = Regex("\\b([A-Za-z]\\d[A-Za-z])(?:\\s?\\d[A-Za-z]\\d)?\\b")
    val caFsaCheck = Regex("^[A-Z]\\d[A-Z]$")
    /**
     * Case-sensitive: a two-letter uppercase state then a ZIP, or else a ZIP ending the text; a
     * ZIP+4 suffix may follow but is not captured.
     */
    private val usZip = Regex("\\b[A-Z]{2}\\s+(\\d{5})(?:-\\d{4})?\\b|(?<!\\d)(\\d{5})(?:-\\d{4})?\\s*$")
    private val gbOutward = Regex("\\b([A-Z]{1,2}\\d[A-Z\\d]?)\\s?\\d[A-Z]{2}\\b", RegexOption.IGNORE_CASE)
    /**
     * Fallback for an outward code standing alone at the start or after a comma, at the end of the
     * text.
     */
    private val gbOutwardTail = Regex("(?:^|,)\\s*([A-Z]{1,2}\\d[A-Z\\d]?)\\s*$", RegexOption.IGNORE_CASE)
    // state abbreviation followed by 4 digits, or a trailing 4-digit code starting with 0-7
    private val auPostcode = Regex("\\b(?:NSW|VIC|QLD|WA|SA|TAS|ACT|NT)\\s+(\\d{4})\\b|(?<!\\d)([0-7]\\d{3})\\s*$")
    // DE/ES/FR: 5 digits that are not part of a longer number
    private val deZip = Regex("(?<!\\d)(\\d{5})(?!\\d)")
    // Brazil CEP: 5 digits, optional '-', 3 digits
    private val brZip = Regex("(?<!\\d)(\\d{5})-?(\\d{3})(?!\\d)")
    // Mexico CP with a "C.P." prefix; a bare 5-digit number is the fallback
    private val mxPostcode = Regex("C\\.?P\\.?\\s*(\\d{5})(?!\\d)", RegexOption.IGNORE_CASE)
    private val fallbackZip = Regex("(?<!\\d)(\\d{5})(?!\\d)")

    val alnumCode = Regex("^[A-Z0-9]{2,6}$")

    /**
     * Trims, removes spaces and uppercases, so " k1a 0b1 " becomes "K1A0B1"; a null or blank input
     * gives null.
     */
    fun compact(raw: String?): String? =
        raw?.trim()
            ?.replace(" ", "")
            ?.uppercase(Locale.ROOT)
            ?.takeIf { it.isNotEmpty() }

    fun parse(raw: String?, market: Market): String? {
        val text = raw?.trim().orEmpty()
        // A lone "?" counts as no address.
        if (text.isEmpty() || text == "?") return null

        val token = when (market.id) {
            "CA" -> caFsa.find(text)?.groupValues?.get(1)
            "US" -> usZip.find(text)?.groupValues?.let { it[1].ifEmpty { it[2] } }?.take(3)
            "GB" -> (gbOutward.find(text) ?: gbOutwardTail.find(text))?.groupValues?.get(1)
            "AU" -> auPostcode.find(text)?.let {
                val g = it.groupValues
                g[1].ifEmpty { g[2] }
            }
            "DE", "ES", "FR" -> deZip.find(text)?.groupValues?.get(1)?.take(3)
            "BR" -> brZip.find(text)?.groupValues?.get(1)
            "MX" -> (mxPostcode.find(text) ?: fallbackZip.find(text))
                ?.groupValues?.get(1)?.take(3)
            else -> null
        }

        return token?.uppercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
    }
}
