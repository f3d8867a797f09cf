package app.telemetry

/**
 * Masks sensitive values in message text, preserving structure. This is
 * strict regex redaction, not full NLP.
 *
 * ### Coverage
 *  - Label-prefixed numbers such as "fare: 12.50" or "lat=45.5"; the label
 *    is kept and only the number is masked.
 *  - Monetary values: currency symbol (optionally country-prefixed) or ISO
 *    code (CAD, USD, EUR, GBP, AUD, NZD, MXN, BRL, JPY, CHF, AED, INR, Dhs)
 *    before or after the amount. Comma and dot separators are accepted.
 *  - Distances: number followed by a kilometre or mile unit (EN/FR/ES/PT/DE).
 *  - ETA / trip duration: "7 min (" or "2 hrs 30 min ("
 *  - lat-lng: coordinate pairs like "45.5017, -73.5673"
 *  - email addresses
 *  - phone numbers (NANP, international, BR, FR, space-grouped landlines)
 *  - street addresses (EN/FR/ES/PT/DE)
 *  - postal / ZIP codes (CA, UK, US[-4], AU, BR, five-digit code + city)
 *  - pickup/dropoff lines like "Picking up ..." / "... Dropping off ..."
 *
 * Matches are replaced with the literal "[redacted]".
 */
internal object Redactor {
    /**
     * Order matters. Index 0 must stay the label pattern, since redactText keeps its group 1. The
     * rest run in list order, each on the output of the one before, so moving one can change which
     * spans later patterns see.
     */
    private val patterns = listOf(
        // Label followed by a numeric value. Group 1 (the label and its
        // separator) is kept; only the value is masked (see redactText).
        // The value may include comma thousands separators and decimals.
        Regex(
            "(?<![\\p{L}\\d_])([\"']?(?:" +
                "fares?|prix|price|amount|montant|total|" +
                "earnings?|earn|payout|pay|tips?|pourboire|bonus|surge|boost|" +
                "kms?|mi|miles?|dist|distance|" +
                "pickup(?:[_ ]?km|[_ ]?min)?|trip(?:[_ ]?km|[_ ]?min)?|" +
                "lat|latitude|lng|lon|longitude|" +
                "per[_ ]?hour|per[_ ]?km|rate|hourly" +
                ")[\"']?\\s{0,8}(?:[:=]|\\s)\\s{0,8})" +
                "[$€£¥]?\\s?-?\\d[\\d,]{0,24}(?:[.,]\\d{1,12})?",
            RegexOption.IGNORE_CASE,
        ),
        // Currency symbol (optionally country-prefixed, e.g. C$, A$) or ISO
        // code, followed by an amount.
        Regex(
            "(?:(?:CA|US|AU|NZ|MX|R|A|C)?[$€£¥]|\\b(?:CAD|USD|EUR|GBP|AUD|NZD|MXN|BRL|JPY|CHF|AED|INR|Dhs?)\\b)\\s?\\d[\\d.,]{0,24}+(?:[.,]\\d{1,12})?",
        ),
        // Amount followed by a currency symbol or ISO code.
        Regex("\\d[\\d.,]{0,24}+(?:[.,]\\d{1,12})?\\s?(?:[$€£¥]|\\b(?:CAD|USD|EUR|GBP|AUD|NZD|MXN|BRL|JPY|CHF|AED|INR|Dhs?)\\b)"),
        // Distance: number followed by a distance unit.
        //   km, kms, kilometer(s)/kilometre(s), kilómetro(s), quilómetro(s),
        //   quilômetro(s), mi, mile(s), milla(s), milha(s), meilen
        Regex(
            "\\d[\\d,]{0,24}+(?:[.,]\\d{1,12})?\\s{0,8}+" +
                "(?:km|kms|kilomet(?:er|re)s?|kilómetros?|quilómetros?|quilômetros?|" +
                "mi|miles?|millas?|milhas?|" +
                "meilen)\\b",
            RegexOption.IGNORE_CASE,
        ),
        // Trip duration: number of minutes, optionally preceded by hours,
        // then an opening parenthesis, e.g. "7 min (", "2 hrs 30 min (".
        Regex(
            "\\d{1,6}+\\s{0,8}+(?:h(?:rs?|ours?)?\\s{0,8}\\d{0,6}\\s{0,8})?min(?:s|utes?|utos?|uten)?\\.?\\s{0,8}\\(",
            RegexOption.IGNORE_CASE,
        ),
        // Street addresses.
        // EN/FR: number, up to six words, then a street type (st, rd, ave,
        // rue, chemin, montée, ...).
        Regex(
            "\\b\\d{1,6}\\s{1,8}" +
                "(?:[\\p{L}0-9.'’-]{1,40}\\s{1,8}){0,6}" +
                "(?:street|st|rue|road|rd|avenue|ave|av|boulevard|blvd|boul|" +
                    "chemin|ch|drive|dr|lane|ln|route|rte|rang|way|place|pl|" +
                    "court|ct|crescent|cres|highway|hwy|montée|côte)\\b" +
                "[^|,;\\n]{0,200}",
            RegexOption.IGNORE_CASE,
        ),
        // ES/PT: street type (calle, avenida, rua, praça, ...), name, number.
        Regex(
            "\\b(?:calle|avenida|avda\\.?|av\\.|paseo|plaza|carrer|camino|carretera|" +
                "rua|travessa|estrada|praça|alameda|rodovia)\\s{1,8}[^|,;\\n]{2,60}?" +
                "\\s{1,8}\\d{1,6}\\b[^|,;\\n]{0,200}",
            RegexOption.IGNORE_CASE,
        ),
        // DE: street name ending in straße, platz, weg, ... then a number.
        Regex(
            "\\b[\\p{L}.'’-]{0,40}" +
                "(?:straße|strasse|str\\.|platz|weg|allee|gasse|damm|ufer)" +
                "\\s{1,8}\\d{1,5}[a-z]?\\b" +
                "[^|,;\\n]{0,200}",
            RegexOption.IGNORE_CASE,
        ),
        // Postal / ZIP codes.
        Regex("\\b[A-Z]\\d[A-Z][ -]?\\d[A-Z]\\d\\b", RegexOption.IGNORE_CASE),
        Regex("\\b[A-Z]{1,2}\\d[A-Z\\d]?\\s?\\d[A-Z]{2}\\b"),
        Regex("\\b[A-Z]{2}\\s{1,8}\\d{5}(?:-\\d{4})?\\b"),
        Regex("\\b(?:NSW|VIC|QLD|WA|SA|TAS|ACT|NT)\\s{1,8}\\d{4}\\b"),
        Regex("\\b\\d{5}-\\d{3}\\b"), // BR
        Regex("\\b(?:CEP|C\\.?P\\.?)\\s{0,8}:?\\s{0,8}\\d{5}(?:-?\\d{3})?\\b", RegexOption.IGNORE_CASE), // BR
        Regex("\\b\\d{5}\\s{1,8}\\p{Lu}[\\p{L}'’-]{1,40}"), // five-digit code followed by a city name

        // Latitude, longitude pair; e.g. "45.5017, -73.5673".
        Regex("-?\\d{1,3}\\.\\d{3,12}\\s{0,8},\\s{0,8}-?\\d{1,3}\\.\\d{3,12}"),
        // Email addresses.
        Regex("\\b[A-Z0-9._%+-]{1,64}@[A-Z0-9.-]{1,255}\\.[A-Z]{2,24}\\b", RegexOption.IGNORE_CASE),
        Regex("(?<!\\d)(?:\\+?1[ .-]?)?\\(?\\d{3}\\)?[ .-]?\\d{3}[ .-]?\\d{4}(?!\\d)"), // NANP
        Regex("\\+\\d{1,3}(?:[ .-]?\\(?\\d{1,4}\\)?){2,5}"), // generic international
        Regex("\\(\\d{2}\\)\\s?9?\\d{4}-?\\d{4}"), // BR
        Regex("(?<!\\d)0\\d(?:[ .]\\d{2}){4}(?!\\d)"), // FR
        Regex("(?<!\\d)0\\d{2,4} \\d{3,4} \\d{3,4}(?!\\d)"), // space-grouped landlines
        // Common "picking up X" / "dropping off Y" style lines.
        Regex(
            """\b(?:picking up|pickup for|contact|ramassage de|prise en charge de|recogiendo a|recoger a|buscando|embarque de|abholung von|abholen von|dropping off|drop off|déposer|déposez|dépose de|en route vers|heading to|dejando a|dejar a|deixando|deixar)\s{1,8}[^|,;\n]{2,60}""",
            RegexOption.IGNORE_CASE,
        ),
    )

    /**
     * Example: "fare: 12.50 to 45.5017, -73.5673" becomes "fare: [redacted] to [redacted]", with
     * the label kept and the lat-lng pair replaced whole.
     */
    fun redactText(input: String?): String {
        // Null and empty input both yield "", so callers never get null back.
        if (input.isNullOrEmpty()) return ""
        // Normalize non-breaking spaces so regexes with \s can match.
        val normalized = input.replace('\u00A0', ' ')
        // The label-prefixed pattern keeps its label (group 1).
        var result = patterns[0].replace(normalized) { it.groupValues[1] + "[redacted]" }
        // Starts at 1 because pattern 0 was already applied with its label kept; every later
        // pattern replaces its whole match.
        for (i in 1 until patterns.size) {
            result = patterns[i].replace(result, "[redacted]")
        }
        return result
    }

    /**
     * Redacts a single value, optionally using the containing [key] as strong
     * additional context if it looks like a monetary or geographic identifier.
     */
    fun redactValue(value: Any?, key: String): Any? {
        // Numbers are masked on the key alone: "tip" with 5 is masked, but "tipsy" with 5 is not,
        // since "y" is neither a separator nor uppercase.
        val keyLooksNumeric = value is Number && keyPattern.containsMatchIn(key.trim())
        // Text needs both the key and the whole trimmed value to look numeric. "total" with
        // "$12.50" is masked here; "total" with "pending" goes on to redactObject.
        val keyLooksTextMonetary = value is CharSequence &&
            keyPattern.containsMatchIn(key.trim()) &&
            valuePattern.matches(value.trim())
        // The masked result is always a String, even when the value was a Number.
        return if (keyLooksNumeric || keyLooksTextMonetary) "[redacted]" else redactObject(value)
    }

    /**
     * Non-string keys are stringified and null keys become "null". The value is judged against the
     * original key, not the redacted one. Keys that redact to the same string collide: the later
     * value overwrites, and the entry keeps the first key's position.
     */
    fun redactMap(map: Map<*, *>): LinkedHashMap<String, Any?> {
        val out = LinkedHashMap<String, Any?>(map.size)
        for ((k, v) in map) {
            val keyStr = k?.toString() ?: "null"
            out[redactText(keyStr)] = redactValue(v, keyStr)
        }
        return out
    }

    /**
     * For String values redactValue returns a String, so toString only retypes it. Colliding
     * redacted keys keep the later value.
     */
    fun redactStringMap(map: Map<String, String>): LinkedHashMap<String, String> {
        return map.entries.associateTo(LinkedHashMap()) { (key, value) ->
            redactText(key) to redactValue(value, key).toString()
        }
    }

    /**
     * Numbers, Booleans and Chars pass unchanged; a number is masked only through redactValue when
     * its key matches. Collections (sets included) and arrays come back as Lists, and other
     * objects are redacted through toString.
     */
    fun redactObject(value: Any?): Any? = when (value) {
        null -> null
        is String -> redactText(value)
        is CharSequence -> redactText(value.toString())
        is Number, is Boolean, is Char -> value
        is Map<*, *> -> redactMap(value)
        is Collection<*> -> value.map { redactObject(it) }
        is Array<*> -> value.map { redactObject(it) }
        else -> redactText(value.toString())
    }

    // Decides whether a key name denotes an amount, distance or coordinate;
    // the key must start with a recognised token (case-insensitive), followed
    // by a separator (underscore, whitespace, dash, equals, colon, dot), an
    // uppercase letter for camelCase names like "totalAmount", or the end.
    private val keyPattern = Regex(
        "^[\"']?(?i:" +
            "fares?|prix|price|amount|montant|total|" +
            "earnings?|earn|payout|pay|tips?|pourboire|bonus|surge|boost|" +
            "kms?|mi|miles?|dist|distance|" +
            "pickup(?:[_ ]?km|[_ ]?min)?|trip(?:[_ ]?km|[_ ]?min)?|" +
            "lat|latitude|lng|lon|longitude|" +
            "per[_ ]?hour|per[_ ]?km|rate|hourly" +
            ")(?:[_\\s\\-=:.]|[A-Z]|[\"']?$)",
    )

    // Whole-value match for a plain number with an optional currency symbol
    // before or after it.
    private val valuePattern = Regex(
        "^[$€£¥]?\\s?-?\\d[\\d,]{0,24}(?:[.,]\\d{1,12})?\\s{0,8}[$€£¥]?$",
    )
}
