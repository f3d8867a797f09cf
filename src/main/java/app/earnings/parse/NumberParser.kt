package app.earnings.parse

import java.text.Normalizer

/** Number reading shared by the receipt and earnings-text parsers. */
object NumberParser {
    /**
     * Compatibility-normalizes OCR text (NFKC: full-width digits and letters become ASCII,
     * no-break and thin spaces become plain spaces) and turns the Unicode minus and dashes into '-'.
     */
    fun normalizeText(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFKC)
            .replace('\u2212', '-')
            .replace('\u2013', '-')
            .replace('\u2014', '-')

    /**
     * Reads a number written with a decimal comma or dot and optional thousands separators:
     * "36.40", "36,40", "1,234.56", "1.234,56", "1 234,56". When both separators occur the later
     * one is the decimal mark; a lone comma followed by exactly three digits groups thousands, a
     * lone dot is the decimal mark, and a repeated separator groups thousands. Null for anything
     * else or a non-finite value.
     */
    fun parseNumber(raw: String): Double? {
        val s = raw.trim().replace(" ", "").replace("\u00A0", "")
        if (s.isEmpty() || s.any { !it.isDigit() && it != '.' && it != ',' }) return null
        val lastComma = s.lastIndexOf(',')
        val lastDot = s.lastIndexOf('.')
        val normalized = when {
            lastComma >= 0 && lastDot >= 0 ->
                if (lastComma > lastDot) s.replace(".", "").replace(',', '.') else s.replace(",", "")
            lastComma >= 0 ->
                if (s.count { it == ',' } > 1 || s.length - 1 - lastComma == 3) s.replace(",", "") else s.replace(',', '.')
            // A lone dot is always the decimal mark ("1.659" is a price per litre); repeated dots
            // group thousands.
            lastDot >= 0 -> if (s.count { it == '.' } > 1) s.replace(".", "") else s
            else -> s
        }
        return normalized.toDoubleOrNull()?.takeIf { it.isFinite() }
    }

    /**
     * A money amount (fare, tip, reconciled pay) is plausible above zero and up to 1,000 fare units
     * of the market (1,000 × [fareScale], never below 1,000), the bound the offer and earnings
     * parsers use. [useMiles] is the callers' unit flag; the money bound is the same in mile markets.
     */
    @JvmStatic
    fun isPlausibleDistance(value: Double, useMiles: Boolean, fareScale: Double): Boolean =
        value.isFinite() && value > 0.0 && value <= fareScale.coerceAtLeast(1.0) * 1000.0

    /**
     * [km] covered in [mins] is plausible when it needs no more than 150 km/h on average; a leg of
     * zero minutes may cover at most 1 km (the card rounds short legs down).
     */
    fun isPlausibleCadence(mins: Int, km: Double): Boolean = when {
        !km.isFinite() || km < 0.0 || mins < 0 -> false
        mins == 0 -> km <= 1.0
        else -> km * 60.0 / mins <= 150.0
    }

    /**
     * A [fare] for [km] and [mins] is plausible up to 50 fare units a kilometre and 1,000 fare
     * units an hour (scaled by [fareScale], never below 1); no distance or time passes.
     */
    fun isPlausiblePace(fare: Double, km: Double, mins: Int, fareScale: Double): Boolean {
        if (!fare.isFinite() || km <= 0.0 || mins <= 0) return false
        val scale = fareScale.coerceAtLeast(1.0)
        return fare / km <= 50.0 * scale && fare * 60.0 / mins <= 1000.0 * scale
    }
}
