package app.earnings.parse

import app.market.Market
import app.market.MarketRegistry
import app.market.PlatformPatterns
import app.market.PostcodeParser
import java.util.Locale

/**
 * Reads a ride offer out of the texts of the driver app's offer card (accessibility nodes or a
 * notification), in the words of the given market.
 *
 * A card has two legs, each "N min (D km)" followed or preceded by the market's pickup ("away")
 * or trip word, a fare with a currency marker, and optionally a product name, a rider rating,
 * a priority bonus ("Includes $2.00 Priority") and the two addresses under the legs.
 */
object OfferTextParser {

    private const val KM_PER_MI = 1.609344

    /** The leg shapes the parser reads; [hasValidDistanceLayout] needs two of them. */
    enum class LegShape { MINS_AND_DISTANCE, DISTANCE_ONLY }

    val entries: List<LegShape> = LegShape.entries

    private val legRegex = Regex(
        "(?:(\\d{1,2})\\s*(?:h|hr|hrs|hours?|heures?|horas?|Std\\.?)\\s*)?" +
            "(\\d{1,3})\\s*(?:min|mins|minutes?|minutos?|Min\\.?|Minuten?)\\.?\\s*" +
            "\\(\\s*(\\d{1,4}(?:[.,]\\d{1,2})?)\\s*(km|mi|miles?)\\s*\\)",
        RegexOption.IGNORE_CASE,
    )
    private val distanceOnlyRegex = Regex(
        "(?<![\\d.,])(\\d{1,4}(?:[.,]\\d{1,2})?)\\s*(km|mi|miles?)\\b",
        RegexOption.IGNORE_CASE,
    )
    private val moneyRegex = Regex(
        "(?:(?:CA|US|AU|MX|R|C|A)?\\$|€|£)\\s*(\\d{1,4}(?:[.,]\\d{1,2})?)(?!\\d)" +
            "|(?<![\\d.,])(\\d{1,4}(?:[.,]\\d{1,2})?)\\s*(?:€|£|\\$)",
    )
    private val ratingRegex = Regex("^\\s*★?\\s*([1-5][.,]\\d{1,2})\\s*★?\\s*(?:\\(\\d{1,6}\\))?\\s*$")
    private val productRegex = Regex(
        "^(?:Uber\\s?)?(?:X|XL|XXL|Comfort|Comfort Electric|Black|Black SUV|Green|Pet|Share|Premier|" +
            "Taxi|Connect|Electric|WAV|Assist|Priority|Exclusive|Lyft|Lyft XL|Standard|Extra Comfort)$",
        RegexOption.IGNORE_CASE,
    )

    private data class Leg(val line: Int, val mins: Int, val km: Double, val estimated: Boolean)

    /** True when the texts hold the two legs (pickup and trip) of an offer card. */
    fun hasValidDistanceLayout(texts: List<String>): Boolean {
        val lines = split(texts)
        return lines.count { legRegex.containsMatchIn(it) } >= 2
    }

    /** Same as [parseOffer], under the name the replay uses. */
    fun parseOfferForMarket(items: List<String>, region: Market): Offer? = parseOffer(items, null, region)

    /**
     * The offer on the card, or null (with the reason given to [logger]) when the texts hold no
     * complete offer: two legs and a plausible fare are required.
     */
    fun parseOffer(
        items: List<String>,
        logger: ((String) -> Unit)? = null,
        region: Market = MarketRegistry.currentMarket,
    ): Offer? {
        val lines = split(items)
        if (lines.isEmpty()) {
            logger?.invoke("parse: no text")
            return null
        }
        val words = region.cardWords
        val legs = lines.withIndex().mapNotNull { (i, line) -> readLeg(i, line, region) }
        if (legs.size < 2) {
            logger?.invoke("parse: ${legs.size} leg(s) found, 2 needed")
            return null
        }
        // The leg that names the pickup word is the pickup; otherwise the first leg is.
        val pickup = legs.firstOrNull { hasWord(lines[it.line], words.away) && !hasWord(lines[it.line], words.trip) }
            ?: legs[0]
        val trip = legs.firstOrNull { it !== pickup && hasWord(lines[it.line], words.trip) }
            ?: legs.first { it !== pickup }

        val bonusLines = lines.indices.filter { i -> hasWord(lines[i], words.bonus) && moneyRegex.containsMatchIn(lines[i]) }
        val priorityBonus = bonusLines.firstNotNullOfOrNull { i -> moneyRegex.find(lines[i])?.let { amount(it) } } ?: 0.0

        // The fare is the first amount that is not on a bonus line or a leg line.
        val legLines = legs.map { it.line }.toSet()
        val fareMatch = lines.indices
            .filter { it !in bonusLines && it !in legLines }
            .firstNotNullOfOrNull { i -> moneyRegex.find(lines[i]) }
        if (fareMatch == null) {
            logger?.invoke("parse: no fare")
            return null
        }
        val fare = amount(fareMatch)
        val maxFare = region.fareScale.coerceAtLeast(1.0) * 1000.0
        if (fare == null || fare <= 0.0 || fare > maxFare) {
            logger?.invoke("parse: implausible fare ${fareMatch.value}")
            return null
        }
        val fareToken = fareMatch.groupValues[1].ifEmpty { fareMatch.groupValues[2] }

        val rating = lines.firstNotNullOfOrNull { line ->
            ratingRegex.find(line)?.groupValues?.get(1)?.replace(',', '.')?.toDoubleOrNull()
                ?.takeIf { it in 4.0..5.0 }
        }
        val firstLeg = minOf(pickup.line, trip.line)
        val product = lines.take(firstLeg).firstOrNull { productRegex.matches(it) }
            ?: lines.take(firstLeg).firstOrNull { line ->
                line.any { it.isLetter() } && !moneyRegex.containsMatchIn(line) && ratingRegex.find(line) == null &&
                    !hasWord(line, words.bonus) && line.length <= 24
            }
            ?: ""
        val pickupAddress = addressAfter(lines, pickup.line, legLines, words.accept)
        val dropoffAddress = addressAfter(lines, trip.line, legLines, words.accept)
        val isMatch = lines.any { it.equals("Match", ignoreCase = true) }
        val extraStops = lines.any { PlatformPatterns.pattern.containsMatchIn(it) } ||
            lines.any { it.lowercase(Locale.ROOT).contains("multiple stops") }
        val offer = Offer(
            product = product,
            fare = fare,
            priorityBonus = priorityBonus,
            riderRating = rating,
            pickupMins = pickup.mins,
            pickupKm = pickup.km,
            tripMins = trip.mins,
            tripKm = trip.km,
            pickupAddress = pickupAddress,
            dropoffAddress = dropoffAddress,
            hasExtraDestination = extraStops,
            isMatch = isMatch,
            rawText = lines.joinToString(" | "),
            pickupArea = PostcodeParser.parse(pickupAddress, region),
            dropoffArea = PostcodeParser.parse(dropoffAddress, region),
            tripMinsEstimated = trip.estimated,
            fareUncented = !fareToken.contains('.') && !fareToken.contains(','),
        )
        logger?.invoke("parse: ok fare=${"%.2f".format(Locale.ROOT, fare)} pickup=${pickup.mins}m/${"%.1f".format(Locale.ROOT, pickup.km)}km trip=${trip.mins}m/${"%.1f".format(Locale.ROOT, trip.km)}km")
        return offer
    }

    /** Node texts split at the separators notifications use, trimmed, blanks dropped. */
    private fun split(texts: List<String>): List<String> =
        texts.flatMap { it.replace('\u00A0', ' ').split('\n', '·', '|', '•') }
            .map { it.trim() }
            .filter { it.isNotEmpty() }

    private fun readLeg(index: Int, line: String, market: Market): Leg? {
        legRegex.find(line)?.let { m ->
            val hours = m.groupValues[1].toIntOrNull() ?: 0
            val mins = hours * 60 + (m.groupValues[2].toIntOrNull() ?: return null)
            val km = toKm(m.groupValues[3], m.groupValues[4]) ?: return null
            return Leg(index, mins, km, false)
        }
        // A trip leg that shows only a distance gets its minutes estimated at 30 km/h.
        val words = market.cardWords
        if (!hasWord(line, words.trip) && !hasWord(line, words.away)) return null
        val m = distanceOnlyRegex.find(line) ?: return null
        val km = toKm(m.groupValues[1], m.groupValues[2]) ?: return null
        return Leg(index, Math.round(km * 2.0).toInt().coerceAtLeast(1), km, true)
    }

    private fun toKm(number: String, unit: String): Double? {
        val value = number.replace(',', '.').toDoubleOrNull() ?: return null
        if (value.isNaN() || value.isInfinite() || value < 0.0) return null
        return if (unit.lowercase(Locale.ROOT).startsWith("mi")) value * KM_PER_MI else value
    }

    private fun amount(m: MatchResult): Double? =
        m.groupValues[1].ifEmpty { m.groupValues[2] }.replace(',', '.').toDoubleOrNull()
            ?.takeIf { it.isFinite() }

    /** Whole-word, case-blind match of any of [words] in [line]. */
    private fun hasWord(line: String, words: List<String>): Boolean = words.any { w ->
        Regex("(?<![\\p{L}\\d])" + Regex.escape(w) + "(?![\\p{L}\\d])", RegexOption.IGNORE_CASE).containsMatchIn(line)
    }

    /** The line under a leg when it reads as an address: not a leg, amount, rating or button. */
    private fun addressAfter(lines: List<String>, legLine: Int, legLines: Set<Int>, buttons: List<String>): String {
        val next = legLine + 1
        val text = lines.getOrNull(next) ?: return ""
        if (next in legLines || moneyRegex.containsMatchIn(text) || ratingRegex.find(text) != null) return ""
        if (buttons.any { it.equals(text, ignoreCase = true) } || text.equals("Match", ignoreCase = true)) return ""
        return text
    }
}
