package app.earnings.parse

import app.ordering.ExpenseCategory
import java.text.Normalizer
import java.time.LocalDate
import java.time.ZoneId
import java.util.regex.Pattern

/**
 * Parses the raw OCR text of a gas / charging / expense receipt into vendor,
 * station brand (-> category), total, currency, kWh (charging) and the transaction date.
 */

internal object ReceiptParser {
	private val TOTAL_LABELS = listOf("grand total", "total")
	private val AMOUNT_LABELS = listOf("montant", "amount due", "à payer", "a payer", "balance", "paid", "payé", "paye")
	private val ALL_AMOUNT_LABELS = TOTAL_LABELS + AMOUNT_LABELS
	private val TAX_PATTERN = "sous-total|subtotal|tps|tvq|tax|taxe".toRegex()

	// Ordered: more specific station names first. Charging networks map to "Charging";
	// fuel brands to "Fuel"; parking, washes and tolls to their categories.
	// Matching is whole-word (see findStation).
	private val STATIONS = listOf(
		Brand("tesla supercharger", "Tesla Supercharger", ExpenseCategory.CHARGING),
		Brand("supercharger", "Tesla Supercharger", ExpenseCategory.CHARGING),
		Brand("chargepoint", "ChargePoint", ExpenseCategory.CHARGING),
		Brand("circuit electrique", "Circuit Électrique", ExpenseCategory.CHARGING),
		Brand("electrify america", "Electrify America", ExpenseCategory.CHARGING),
		Brand("flo", "FLO", ExpenseCategory.CHARGING),
		Brand("petro-canada", "Petro-Canada", ExpenseCategory.FUEL),
		Brand("petro canada", "Petro-Canada", ExpenseCategory.FUEL),
		Brand("esso", "Esso", ExpenseCategory.FUEL),
		Brand("shell", "Shell", ExpenseCategory.FUEL),
		Brand("ultramar", "Ultramar", ExpenseCategory.FUEL),
		Brand("couche-tard", "Couche-Tard", ExpenseCategory.FUEL),
		Brand("costco gas", "Costco Gas", ExpenseCategory.FUEL),
		Brand("indigo", "Indigo", ExpenseCategory.PARKING),
		Brand("impark", "Impark", ExpenseCategory.PARKING),
		Brand("car wash", "Car Wash", ExpenseCategory.WASH),
		Brand("lave-auto", "Lave-Auto", ExpenseCategory.WASH),
		Brand("peage", "Toll", ExpenseCategory.TOLL),
		Brand("toll", "Toll", ExpenseCategory.TOLL)
	)

	// "$12.34" / "12,34 $" / "36.40" — digits with optional decimal comma/dot.
	private val AMOUNT_PATTERN = "(?<![\\d.])\\$?\\s?(\\d{1,4}(?:[.,]\\d{3})*(?:[.,]\\d{2})?)\\s?\\$?".toRegex()

	// "18.4 kWh" — charging kWh quantity.
	private val KWH_PATTERN = "(\\d{1,3}(?:[.,]\\d{1,2})?)\\s*k\\s*w\\s*h".toRegex(RegexOption.IGNORE_CASE)
	private val ISO_DATE_PATTERN = """(\d{4})-(\d{2})-(\d{2})""".toRegex()

	// dd/MM/yyyy (European slash).
	private val SLASH_DATE_PATTERN = """(\d{2})/(\d{2})/(\d{4})""".toRegex()

	// "Nov. 10, 2024" — month name first.
	private val MONTH_NAME_DATE_PATTERN = """([A-Za-zÀ-ÿ]{3,10})\.?\s+(\d{1,2}),?\s+(\d{4})""".toRegex()

	// "10 Nov 2024" — day first.
	private val DAY_MONTH_NAME_PATTERN = """(\d{1,2})\s+([A-Za-zÀ-ÿ]{3,10})\.?\s+(\d{4})""".toRegex()

	// English and French month names and abbreviations, longest first.
	private val MONTHS = listOf(
		"january" to 1,
		"janvier" to 1,
		"janv" to 1,
		"jan" to 1,
		"february" to 2,
		"fevrier" to 2,
		"fevr" to 2,
		"fev" to 2,
		"feb" to 2,
		"march" to 3,
		"mars" to 3,
		"mar" to 3,
		"april" to 4,
		"avril" to 4,
		"avr" to 4,
		"apr" to 4,
		"may" to 5,
		"mai" to 5,
		"june" to 6,
		"juin" to 6,
		"jun" to 6,
		"july" to 7,
		"juillet" to 7,
		"juil" to 7,
		"jul" to 7,
		"august" to 8,
		"aout" to 8,
		"aug" to 8,
		"aou" to 8,
		"september" to 9,
		"septembre" to 9,
		"sept" to 9,
		"sep" to 9,
		"october" to 10,
		"octobre" to 10,
		"oct" to 10,
		"november" to 11,
		"novembre" to 11,
		"nov" to 11,
		"december" to 12,
		"decembre" to 12,
		"dec" to 12
	).sortedByDescending { it.first.length }

	// kWh strongly implies Charging.
	private val CATEGORY_RULES = listOf(
		ExpenseCategory.CHARGING to "\\b(kwh|charge|recharge)".toRegex(),
		ExpenseCategory.FUEL to "\\b(litre|essence|fuel|gas|diesel)".toRegex(),
		ExpenseCategory.PARKING to "\\b(parking|stationnement)".toRegex(),
		ExpenseCategory.TOLL to "\\b(toll|peage)".toRegex(),
		ExpenseCategory.WASH to "\\b(wash|lave)".toRegex(),
		ExpenseCategory.MAINTENANCE to "\\b(oil|pneu|tire|brake|mecan|garage)".toRegex()
	)
	/**
	 * Each match's first group goes through NumberParser.parseNumber and null results are dropped.
	 * The lookbehind stops a match from starting inside a longer number or just after a dot.
	 */
	fun extractAmounts(line: String): List<Double> = AMOUNT_PATTERN.findAll(NumberParser.normalizeText(line)).mapNotNull { NumberParser.parseNumber(it.groupValues[1]) }.toList()

	// First amount on the first line that contains one of [keywords] and carries an amount.
	private fun findAmountByKeywords(lines: List<String>, keywords: List<String>): Double? {
		for (line in lines) {
			val lower = NumberParser.normalizeText(line).normalize2()
			// An empty keyword list never matches. Matching is by substring, so "total" also hits
			// "subtotal"; callers pass lines with tax lines already removed.
			if (keywords.isEmpty() || keywords.none { lower.contains(it) }) continue
			extractAmounts(line).firstOrNull()?.let { return it }
		}
		return null
	}

	// Whole-word, accent-insensitive brand match. First list match wins, so order the
	// STATIONS list most-specific-first. "Esso 101" still matches (space is a boundary);
	// "(AMEX)[ESSENCE]" and "ShellCo" do not.
	private fun findStation(text: String): Brand? {
		val lower = text.normalize2()
		// Pattern.quote keeps "-" in needles literal. \b needs a non-word character or the text
		// edge on both sides.
		return STATIONS.firstOrNull { brand -> Regex("""\b${Pattern.quote(brand.needle)}\b""").containsMatchIn(lower) }
	}

	private fun parseMonth(s: String): Int? {
		val normalized = s.normalize2()
		// MONTHS is longest-first, so "janvier" wins over "jan". The reverse prefix test lets a
		// short spelling such as "mar" resolve through "march". An input that prefixes several
		// names takes the longest one.
		return MONTHS.firstOrNull { (name, _) -> normalized.startsWith(name) || name.startsWith(normalized) }?.second
	}

	/**
	 * NFD splits accents into combining marks, which are then stripped ("Électrique" becomes
	 * "electrique"). So needles, labels and month names must be written unaccented and lowercase.
	 */
	private fun String.normalize2(): String = Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase()

	/** Parse OCR [lines] into a [ReceiptParse]; missing fields stay null. Dates more than a day after or two years before [nowMs] are ignored. */
	fun parseReceipt(lines: List<String>, nowMs: Long, zone: ZoneId): ReceiptParse {
		val clean = lines.filterNot { it.isBlank() }
		// All-blank input gives a result with every field null.
		if (clean.isEmpty()) return ReceiptParse(vendor = null, total = null, currency = null, kwh = null, category = null, dateMs = null)

		// Vendor: first line carrying a letter that is not tax, a labelled amount or a date;
		// a known station brand maps to its display name.
		val vendor = clean.firstNotNullOfOrNull { line ->
			val text = line.trim()
			when {
				text.isEmpty() || text.none { it.isLetter() } -> null
				TAX_PATTERN.containsMatchIn(text.normalize2()) -> null
				// A labelled amount line such as "Total 36.40" has letters, so it is skipped here
				// rather than taken as the vendor.
				ALL_AMOUNT_LABELS.any { label -> text.normalize2().contains(label) } -> null
				parseDate(text) != null -> null
				else -> text
			}
		}?.let { findStation(it)?.vendorName ?: it.trim() }

		// Amount: tax and date lines are left out; a "total" label wins, then the other
		// amount labels, then the largest amount found.
		val amountLines = clean.filterNot { line ->
			val text = NumberParser.normalizeText(line)
			// Date lines are dropped so "2024-11-10" is not read as amounts. Tax lines are dropped
			// so "subtotal" cannot satisfy the "total" label.
			TAX_PATTERN.containsMatchIn(text.normalize2()) || parseDate(line) != null
		}
		val amount = findAmountByKeywords(amountLines, TOTAL_LABELS)
			?: findAmountByKeywords(amountLines, AMOUNT_LABELS)
			?: amountLines.flatMap { extractAmounts(it) }.maxOrNull()

		// kWh (Charging).
		val flat = NumberParser.normalizeText(clean.joinToString(" "))
		// Lines are joined with spaces, so "18.4" and "kWh" split across lines still match. Only
		// the first match counts.
		val kwh = KWH_PATTERN.find(flat)?.let { NumberParser.parseNumber(it.groupValues[1]) }

		// Date: first line whose date is at most one day ahead and at most two years back.
		val dateMillis = clean.firstNotNullOfOrNull { line ->
			parseDate(line)
				?.atStartOfDay(zone)?.toInstant()?.toEpochMilli()
				?.takeIf { it <= nowMs + 24 * 3_600_000L && it >= nowMs - 2L * 365 * 24 * 3_600_000L }
		}

		// Category: brand first, then keyword rules.
		val whole = clean.joinToString(" ")
		// The vendor already holds a display name such as "Petro-Canada", which normalizes back to
		// a needle. The whole-text brand scan and then CATEGORY_RULES, in list order, are
		// fallbacks.
		val category = vendor?.let { findStation(it)?.category }
			?: run {
				val lower = whole.normalize2()
				STATIONS.firstOrNull { b -> """\b${Pattern.quote(b.needle)}\b""".toRegex().containsMatchIn(lower) }?.category
					?: CATEGORY_RULES.firstOrNull { (_, pattern) -> pattern.containsMatchIn(lower) }?.first
			}

		// Currency symbol.
		val head = clean.joinToString(" ") { it.trim() }
		// "R$" and "MX$" contain '$', so they are tested before the bare '$'.
		val currency = when {
			head.contains('€') -> "€"
			head.contains('£') -> "£"
			head.contains("R$") -> "R$"
			head.contains("MX$") -> "MX$"
			"\\bAED\\b".toRegex().containsMatchIn(head) -> "AED"
			head.contains('$') -> "$"
			else -> null
		}
		return ReceiptParse(vendor = vendor, total = amount, currency = currency, kwh = kwh, category = category, dateMs = dateMillis)
	}

	/**
	 * Formats are tried in order. A pattern that matches but gives an invalid date falls through
	 * to the next. "03/04/2024" is read as 3 April.
	 */
	private fun parseDate(line: String): LocalDate? {
		ISO_DATE_PATTERN.find(line)?.let { val (y, m, d) = it.destructured; makeDate(y, m, d)?.let { date -> return date } }
		SLASH_DATE_PATTERN.find(line)?.let { val (d, m, y) = it.destructured; makeDate(y, m, d)?.let { date -> return date } }
		// An unknown month name leaves the let and moves on to the day-first pattern.
		MONTH_NAME_DATE_PATTERN.find(line)?.let { val (monthName, day, year) = it.destructured; val m = parseMonth(monthName) ?: return@let; makeDate(year, m.toString(), day)?.let { date -> return date } }
		DAY_MONTH_NAME_PATTERN.find(line)?.let { val (day, monthName, year) = it.destructured; val m = parseMonth(monthName) ?: return@let; makeDate(year, m.toString(), day)?.let { date -> return date } }
		return null
	}

	private fun makeDate(y: String, m: String, d: String): LocalDate? {
		val year = y.toIntOrNull() ?: return null
		val month = m.toIntOrNull() ?: return null
		val day = d.toIntOrNull() ?: return null
		// LocalDate.of throws for dates such as 31/02. That becomes null.
		return runCatching { LocalDate.of(year, month, day) }.getOrNull()
	}
}
