package app.earnings.parse

import app.market.MarketRegistry

object TripEarningsParser {

    // Text fragments that are typical of trip-EARNINGS receipts (distinct from offers), across
    // the five supported languages.
    val earnKeywords = listOf(
        // en
        "trip earnings", "you earned", "trip complete", "trip completed", "fare breakdown",
        "earnings breakdown", "total earnings",
        // fr
        "course terminée", "course terminee", "gains du trajet", "vous avez gagné", "vous avez gagne",
        "détail des gains", "detail des gains",
        // es
        "ganancias del viaje", "viaje completado", "ganaste", "desglose de la tarifa",
        // pt
        "ganhos da viagem", "viagem concluída", "viagem concluida", "você ganhou", "voce ganhou",
        // de
        "fahrt abgeschlossen", "fahrtverdienst", "du hast verdient", "verdienstübersicht",
    )

    // Pickup-ACTION words that only ever appear on a live offer / trip-in-progress notification.
    // A finished-trip receipt essentially never says "accept" / "match", so their presence is a
    // strong signal the text is NOT earnings — it also blocks amounts that rely on a loose total
    // fallback (e.g. fare "$42" + pickup "$8.50 away" must not be read as $42 of earnings).
    val pickupKeywords = listOf(
        "accept", "match",
        "accepter", "away", "à proximité", "a proximite",
        "aceptar", "aceitar",
        "annehmen", "de distancia", "de distância", "entfernt",
    )

    /**
     * Group 1 is the number only. The thousands-grouped alternative comes first, so "1,234.56" is
     * read as one amount rather than split.
     */
    val moneyPattern = Regex(
        """(?:(?:CA|US|AU|MX|R|C|A)?\$|[€£]|AED|Dhs?)?\s*""" +
            """(\d{1,3}(?:[.,]\d{3})+(?:[.,]\d{1,2})?|\d{1,6}(?:[.,]\d{1,2})?)""" +
            """(?:\s*(?:(?:CA|US|AU|MX|R|C|A)?\$|[€£]|AED|Dhs?))?""",
        RegexOption.IGNORE_CASE
    )
    val currencyPattern = Regex("""(?:(?:CA|US|AU|MX|R|C|A)?\$|[€£]|AED|Dhs?)""", RegexOption.IGNORE_CASE)
    val shortMoneyPattern = Regex("""^\s*(?:(?:CA|US|AU|MX|R|C|A)?[$€£])\s*\d{1,4}[.,]?\s*$""", RegexOption.IGNORE_CASE)
    val centsPattern = Regex("""^\s*[.,]?\d{2}\s*$""")

    val relativeDayPattern = Regex(
        """\b(?:this week|last week|weekly|today|yesterday|""" +
            """cette semaine|semaine derni[eè]re|aujourd['’]hui|""" +
            """esta semana|semana pasada|semana passada|hoy|ayer|""" +
            """hoje|ontem|""" +
            """diese woche|letzte woche|heute|gestern)\b""",
        RegexOption.IGNORE_CASE
    )
    val onlineTimePattern = Regex(
        """(?:online|en ligne|en l[ií]nea|online-zeit|onlinezeit)\D{0,15}\d{1,3}\s*(?:h|hr|hrs|hours?|heures?|horas?|std)\b""" +
            """|\d{1,3}\s*(?:h|hr|hrs|hours?|heures?|horas?|std)(?:\s*\d{1,2}\s*(?:m|min|mins))?\s*(?:online|en ligne|en l[ií]nea|online-zeit|onlinezeit)""",
        RegexOption.IGNORE_CASE
    )
    val tripCountPattern = Regex(
        """\b\d{1,4}\s+(?:trips|courses|viajes|viagens|fahrten)\b|""" +
            """\b(?:trips|courses|viajes|viagens|fahrten)\W{0,3}\d{1,4}\b""",
        RegexOption.IGNORE_CASE
    )
    val datePattern = Regex(
        """\b(?:jan|feb|mar|apr|may|jun|jul|aug|sep|sept|oct|nov|dec)[a-z]*\.?\s+\d{1,2}\b|""" +
            """\b\d{1,2}\.?\s+(?:de\s+)?(?:jan|janv|feb|f[eé]vr?|fev|mar|m[aä]rz?|apr|avr|abr|may|mai|jun|juin|jul|juil|aug|ao[uû]t|sep|sept|oct|okt|nov|dec|d[eé]c|dez|dic|ene)[a-zé]*\.?(?![a-z])|""" +
            """\b\d{1,2}\s+de\s+(?:out|set|ago)""",
        RegexOption.IGNORE_CASE
    )
    val dateRangePattern = Regex(
        """\b\d{1,2}[/.]\d{1,2}(?:[/.]\d{2,4})?\s*[-–—]\s*\d{1,2}[/.]\d{1,2}"""
    )

    /** True if the given text blocks look like a trip-earnings receipt. */
    fun isEarningsText(texts: List<String>): Boolean {
        // Both keyword lists are lowercase, which is why the joined text is lowercased first.
        val t = texts.joinToString(" ").lowercase()
        // A live offer / pickup notification talks about accepting or being away — never part of
        // a finished-trip receipt. Bail out before any loose amount fallback can misread it.
        if (pickupKeywords.any { t.contains(it) }) return false
        if (earnKeywords.any { t.contains(it) }) return extractAmounts(t).isNotEmpty()
        return false
    }

    /** Parses an amount that may use comma- or dot-decimals (e.g. "12.50", "12,50"). */
    fun parseAmount(raw: String): Double? {
        var s = raw.replace(currencyPattern, "").replace("\u00A0", "").trim().replace(" ", "")
        val lastComma = s.indexOf(',')
        val lastDot = s.indexOf('.')
        s = when {
            // Despite their names, lastComma and lastDot hold the FIRST index of each separator.
            // When both appear, whichever comes later is the decimal mark: "1.234,56" -> 1234.56,
            // "1,234.56" -> 1234.56.
            lastComma >= 0 && lastDot >= 0 && lastComma > lastDot -> s.replace(".", "").replace(',', '.') // 1.234,56
            lastComma >= 0 && lastDot >= 0 -> s.replace(",", "") // 1,234.56
            // A lone comma followed by exactly three digits is a thousands separator unless the
            // market uses decimal commas: "1,234" -> 1234, but "12,50" -> 12.5.
            lastComma >= 0 && lastComma == s.length - 1 - 3 && !MarketRegistry.currentMarket.decimalComma -> s.replace(",", "")
            lastComma >= 0 -> s.replace(',', '.')
            // The mirror case for dots: in a decimal-comma market, "1.234" -> 1234. Elsewhere
            // "1.234" stays 1.234.
            lastDot >= 0 && lastDot == s.length - 1 - 3 && MarketRegistry.currentMarket.decimalComma -> s.replace(".", "")
            else -> s
        }
        // Anything non-numeric after stripping yields null, and only finite values are returned.
        return s.toDoubleOrNull()?.takeIf { it.isFinite() }
    }

    /** Rejoins broken decimal and split-cent fragments before amount extraction. */
    fun mergeSplitPrices(lines: List<String>): List<String> {
        val sanitized = lines.map { raw -> NumberParser.normalizeText(raw) }
        val merged = mutableListOf<String>()
        var index = 0
        while (index < sanitized.size) {
            val currentLine = sanitized[index]
            val nextLine = sanitized.getOrNull(index + 1)
            // Joins a currency line holding up to four digits with a following line of exactly two
            // digits. For example, "$12" + "50" -> "$12.50". Both lines are then consumed.
            if (nextLine != null && shortMoneyPattern.matches(currentLine) && centsPattern.matches(nextLine)) {
                merged += currentLine.trim().trimEnd('.', ',') + "." + nextLine.trim().trimStart('.', ',')
                index += 2
            } else {
                merged += currentLine
                index += 1
            }
        }
        return merged
    }

    /** [durationMins] = online duration in MINUTES (e.g. "5 h 21 min" -> 321). [distanceKm] = total
     *  distance in KILOMETRES (miles auto-converted). Both null when the receipt doesn't show them. */
    data class Outcome(val fare: Double, val tip: Double?, val total: Double, val durationMins: Int?, val distanceKm: Double?)

    /** Parses a trip-earnings receipt into an [Outcome], or null if it doesn't look usable. */
    fun parseEarnings(texts: List<String>): Outcome? {
        if (!isEarningsText(texts)) return null
        val raw = texts.joinToString("  |  ")
        val t = raw.lowercase()
        val market = MarketRegistry.currentMarket
        // Money bound from the market so EUR/GBP/etc. fares aren't rejected.
        val maxMoney = market.fareScale.coerceAtLeast(1.0) * 1000.0

        val tip = findAmountAfter(t, "tip", "pourboire", "propina", "gorjeta", "trinkgeld")
        // Prefer an explicitly labelled total (solo trip) over a loose match (pooled/multi-leg).
        val totalLabeled = findAmountAfter(
            t,
            "total",
            "you earned",
            "trip earnings",
            "vous avez gagné",
            "vous avez gagne",
            "gains du trajet",
            "ganaste",
            "ganancias del viaje",
            "você ganhou",
            "voce ganhou",
            "ganhos da viagem",
            "gesamt",
            "du hast verdient"
        )
        /**
         * With no labelled total, the first amount with a currency marker in the text is used. If
         * there is none, the text is rejected.
         */
        val total = totalLabeled
            ?: moneyPattern.findAll(t)
                .filter { currencyPattern.containsMatchIn(it.value) }
                .mapNotNull { parseAmount(it.groupValues[1]) }
                .firstOrNull { it in 0.01..maxMoney }
            ?: return null
        /**
         * With a labelled total, the fare is derived as total minus tip. Otherwise a labelled fare
         * is looked for first.
         */
        val fare = if (totalLabeled != null) {
            (total - (tip ?: 0.0))
        } else {
            findAmountAfter(t, "base fare", "fare", "tarif", "course", "tarifa", "fahrpreis") ?: (total - (tip ?: 0.0))
        }
        /**
         * Rejects a non-positive or out-of-range total, and a fare that is negative or larger than
         * the total.
         */
        if (!total.isFinite() || total !in 0.01..maxMoney || !fare.isFinite() || fare !in 0.0..total) return null
        /**
         * Allows up to 1.0 of slack for rounding, so a fare of 20.00 plus a tip of 5.50 is still
         * accepted against a total of 24.80.
         */
        if (tip != null && (tip < 0 || tip > total || fare + tip > total + 1.0)) return null

        // Online duration from hour and minute figures -> minutes.
        val h = Regex("""(\d{1,2})\s*(?:h|hr|hrs|hour|hours|heure|heures|hora|horas|std|stunde|stunden)\b""", RegexOption.IGNORE_CASE)
            .find(t)?.groupValues?.get(1)?.toIntOrNull() ?: 0
        val mn = Regex("""(\d{1,3})\s*(?:min|mins|minute|minutes|minutos?|minuten)\b""", RegexOption.IGNORE_CASE)
            .find(t)?.groupValues?.get(1)?.toIntOrNull() ?: 0
        /**
         * Uses only the first hour and first minute figures. For example, "5 h 21 min" -> 321, and
         * "21 min" alone -> 21.
         */
        val dur = h * 60 + mn
        // Distance "5.2 miles"/"8 km"/"3,1 mi" -> KILOMETRES (miles auto-converted so km/mi is mixed
        // -market safe). Only a receipt that actually shows distance yields it.
        val distKm = Regex(
            """(\d{1,3}(?:[.,]\d{1,2})?)\s*(km|kilometres?|kilomètres?|kilómetros?|quilômetros?|mi|miles?|millas?|milhas?)\b""",
            RegexOption.IGNORE_CASE
        ).find(t)?.let { m ->
            val num = parseAmount(m.groupValues[1]) ?: return@let null
            // The "mi" prefix covers mi, mile(s), milla(s) and milha(s). For example, 5.2 mi ->
            // 8.37 km.
            val isMiles = m.groupValues[2].lowercase().startsWith("mi")
            (if (isMiles) num * 1.609344 else num).takeIf { it in 0.1..1000.0 }
        }
        /**
         * A duration of 0 (nothing found) or more than 600 minutes is reported as null.
         */
        return Outcome(fare, tip, total, dur.takeIf { it in 1..600 }, distKm)
    }

    fun extractAmounts(s: String): List<Double> {
        // Adaptive sanity ceiling: generous absolute floor (1,000) but scaled by the highest fare
        // that can occur in the selected market so currencies like EUR/GBP aren't kneecapped.
        val maxAmount = (MarketRegistry.currentMarket.fareScale).coerceAtLeast(1.0) * 1000.0
        return moneyPattern.findAll(s)
            .mapNotNull { m -> parseAmount(m.groups[1]?.value ?: "") }
            .filter { it in 0.01..maxAmount }
            .toList()
    }

    /** Finds an amount that follows one of [keywords] within the same line/segment. Requires a
     *  currency marker nearby so it can't grab the wrong number (e.g. a trip count like "47"). */
    fun findAmountAfter(s: String, vararg keywords: String): Double? {
        // Keywords are tried in order, and the first one with any match wins. For each keyword, a
        // following amount is preferred over a preceding one.
        for (k in keywords) {
            val escaped = Regex.escape(k)
            // Group 1 must carry a currency marker before or after the number, so a bare count
            // like "47 trips" never matches.
            val numAfter = """((?:(?:CA|US|AU|MX|R|C|A)?\$|[€£]|AED|Dhs?)\s*(?:\d{1,3}(?:[.,]\d{3})+(?:[.,]\d{1,2})?|\d{1,6}(?:[.,]\d{1,2})?)|""" +
                """(?:\d{1,3}(?:[.,]\d{3})+(?:[.,]\d{1,2})?|\d{1,6}(?:[.,]\d{1,2})?)\s*(?:(?:CA|US|AU|MX|R|C|A)?\$|[€£]|AED|Dhs?))"""
            // keyword  …(≤28 chars, may cross lines)…  amount
            val kwThenNum = Regex("$escaped.{0,28}?$numAfter", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
            kwThenNum.find(s)?.groups?.get(1)?.value?.let { amt ->
                parseAmount(amt)?.let { return it }
            }
            // amount  …(≤28 chars)…  keyword  (e.g. "$35.65 ... Tip")
            val numThenKw = Regex("""$numAfter.{0,28}?$escaped""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
            numThenKw.find(s)?.groups?.get(1)?.value?.let { amt ->
                parseAmount(amt)?.let { return it }
            }
        }
        return null
    }
}
