/*
 * Turns on-screen texts into outputs that keep little raw text: view labels become a keyword or a
 * placeholder, and lines or texts that hold greetings, rider names, rider rows, drop-off places or
 * phone numbers become bracketed placeholders. describeLabel and buildDescription both send their
 * labels through keywordLabel, so only a matched keyword or a fixed marker reaches the result.
 * filterLinesForRiders, filterMessageTexts and summarizeTexts each take a batch of strings.
 * summarizeTexts runs Redactor, then maskPhoneNumbers, on each text, and adds a count of the texts
 * it drops.
 */
package app.offer

import app.rider.looksLikeRiderRow
import app.telemetry.Redactor
import java.util.Locale
import java.util.regex.Pattern

/**
 * Formats and summarizes screen texts.
 */
object ScreenTextHelper {
    /**
     * Window size for greetings longer than this: a line also counts as a greeting when it equals
     * exactly one window of that many characters.
     */
    private const val AMBIGUOUS_DIGIT_ID_LENGTH = 16
    /**
     * An optional plus, then one digit and at least six more, each of which may follow one space,
     * dot or hyphen, so seven digits at the least.
     */
    private const val PHONE_NUMBER_PATTERN = "\\+?\\d(?:[ .\\-]?\\d){6,}"
    private val cleanSpacesPattern by lazy { Regex("\\s+") }
    private val wordBoundaryPattern by lazy { Regex("[^\\p{L}\\p{N}]") }
    private val ignoredWordSet by lazy { setOf("mm", "am", "pm") }
    private val nonLetterPattern by lazy { Regex("[^\\p{L}]+") }
    internal val numberOrNamePattern: Regex by lazy {
        // Matches a single decimal digit, or a word followed by whitespace and a word starting
        // with an uppercase letter.
        Regex("\\p{Nd}|[\\p{L}\\p{M}\\p{Nd}_-]+\\s+\\p{Lu}[\\p{L}\\p{M}\\p{Nd}_-]*")
    }
    /**
     * The lookarounds stop a match that starts after a digit, dot or comma or ends before a digit,
     * so "call 555-123-4567" becomes "call [number]".
     */
    val phoneNumberPattern = Regex("(?<![\\d.,])$PHONE_NUMBER_PATTERN(?![\\d])")

    val onlineStatusPhrases =
        listOf("finding trips", "you're online", "you are online", "recherche de courses", "en ligne")

    /**
     * "arriv" has no closing boundary, so it also matches inside "arriving" and "arrived".
     */
    val pickupVerbPattern = Regex("\\b(picking up|pickup|arriv|ramass|prise en charge)", RegexOption.IGNORE_CASE)
    val messagePlaceholderPattern =
        Regex(
            "\\b(type a message|type your message|message|écrire)\\b",
            RegexOption.IGNORE_CASE,
        )
    /**
     * Matches a verb, one to eight whitespace characters, then up to 40 characters that are not a
     * pipe, comma, semicolon or newline. In "Heading to 12 Main St, Apt 4" it takes in "Heading to
     * 12 Main St" and stops at the comma.
     */
    private val dropoffPattern =
        Regex(
            "\\b(?:dropping off|drop off|picking up|pick up|" +
                "déposer|déposez|dépose de|deposer|en route vers|heading to|ramasser|prise en charge de|" +
                "récupérer|recuperer|dejar a|dejando a|recoger a|deixar|deixando|buscar)" +
                "\\s{1,8}[^|,;\\n]{1,40}",
            RegexOption.IGNORE_CASE,
        )

    fun describeLabel(
        text: CharSequence?,
        hint: CharSequence?,
        contentDesc: CharSequence?,
        visibleToUser: Boolean,
        clickable: Boolean,
        hintText: CharSequence?,
        words: KeywordMatcher,
    ): String? {
        // Keeps only the part after the last dot, so "a.b.Button" becomes "Button".
        val safeDesc = contentDesc?.toString()?.substringAfterLast('.') ?: ""
        return when {
            // Clickable views are handled first and yield a label only from a non-blank hintText,
            // even when they are visible.
            clickable -> {
                val label = hintText?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                label?.let { "hint ${keywordLabel(it, words)}" }
            }
            visibleToUser -> {
                val desc = text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                val alt = hint?.toString()?.trim()?.takeIf { it.isNotEmpty() }

                // Buttons keep their text; other views only keep a second text that matches a keyword
                val label = when {
                    safeDesc.endsWith("Button") -> desc ?: alt
                    // A non-button view whose text is present yields null, as does one with no
                    // hint at all.
                    desc != null || alt == null -> null
                    words.match(alt) != null -> alt
                    else -> null
                }
                // The raw text never reaches the output; only keywordLabel's result and the short
                // class name do.
                label?.let { "${keywordLabel(it, words)} $safeDesc".trim() }
            }
            else -> null
        }
    }

    internal fun buildDescription(
        text: CharSequence?,
        hint: CharSequence?,
        contentDesc: CharSequence?,
        bounds: String,
        clickable: Boolean,
        words: KeywordMatcher,
    ): String {
        val sb = StringBuilder()
        val txt = text?.toString()?.trim().orEmpty()
        val hnt = hint?.toString()?.trim().orEmpty()
        // Falls back to the hint when the text is empty. The hint is added as a second part only
        // when both are present and differ.
        val label = if (txt.isEmpty()) hnt else txt
        sb.append(keywordLabel(label, words))

        if (txt.isNotEmpty() && hnt.isNotEmpty() && hnt != txt) {
            sb.append(" desc ").append(keywordLabel(hnt, words))
        }

        val cd = contentDesc?.toString()?.substringAfterLast('.') ?: ""
        if (cd.isNotEmpty()) sb.append(' ').append(cd)

        // Bounds are always appended, even when the label and content description are empty.
        sb.append(' ').append(bounds)
        if (clickable) sb.append(" clickable")
        return sb.toString()
    }

    /**
     * Replaces each line of [text] that matches one of [greetings]
     * or names one of [riderNames] with a placeholder.
     */
    fun filterLinesForRiders(
        text: String,
        greetings: List<String>,
        riderNames: List<String>,
    ): String {
        val promoPatterns = greetings
            .map { it.trim().lowercase(Locale.ROOT) }
            .filter { it.isNotEmpty() }
            .map { promo ->
                val ids = if (promo.length <= AMBIGUOUS_DIGIT_ID_LENGTH) {
                    emptySet()
                } else {
                    buildSet {
                        // A 18-character greeting gives windows starting at 0, 1 and 2, so three
                        // ids. Greetings of 16 characters or fewer get none and match only by
                        // substring.
                        val lastIndex = promo.length - AMBIGUOUS_DIGIT_ID_LENGTH
                        for (start in 0..lastIndex) {
                            add(promo.substring(start, start + AMBIGUOUS_DIGIT_ID_LENGTH))
                        }
                    }
                }
                promo to ids
            }

        val namePatterns = riderNames.mapNotNull { rawName ->
            val name = rawName.trim()
            // Names shorter than two characters are skipped. The pattern quotes the name literally
            // and rejects neighbouring letters or digits, so "Ann" does not match inside "Annual".
            if (name.length < 2) return@mapNotNull null
            Regex("(?<![\\p{L}\\d])${Pattern.quote(name)}(?![\\p{L}\\d])", RegexOption.IGNORE_CASE)
        }

        return text.split('\n').joinToString("\n") { line ->
            val lower = line.lowercase(Locale.ROOT)
            when {
                // The greeting check runs before the name check, so a line matching both becomes
                // "[promo line]".
                promoPatterns.any { (promo, ambiguousIds) ->
                    lower.contains(promo) || ambiguousIds.any { lower.equals(it, ignoreCase = false) }
                } -> "[promo line]"
                namePatterns.any { it.containsMatchIn(line) } -> "[rider line]"
                else -> line
            }
        }
    }

    /**
     * Replaces message, rider row and rider name texts with placeholders.
     */
    fun filterMessageTexts(
        greeting: String,
        knownRiderName: String?,
        texts: List<String>,
    ): ArrayList<String> {
        val messageHint = greeting.trim()
        // Names shorter than two characters are ignored.
        val knownRider = knownRiderName?.trim()?.takeIf { it.length >= 2 }

        return texts.mapNotNull { raw ->
            val s = raw.trim()
            // Empty texts are dropped, so the result can be shorter than the input.
            if (s.isEmpty()) return@mapNotNull null
            // The check runs both ways, so a short text found inside the greeting is also
            // replaced. A blank greeting turns this check off.
            if (messageHint.isNotEmpty() &&
                (s.contains(messageHint, ignoreCase = true) || messageHint.contains(s, ignoreCase = true))
            ) {
                "[message]"
            } else if (looksLikeRiderRow(s) != null) {
                "[rider row]"
            } else {
                // Redact the place after a pickup or drop-off verb and mask the known rider name
                var redacted = dropoffPattern.replace(s, "[rider row]")
                if (knownRider != null && redacted.contains(knownRider, ignoreCase = true)) {
                    redacted = redacted.replace(knownRider, "[rider]", ignoreCase = true)
                }
                redacted
            }
        }.toCollection(ArrayList())
    }

    /**
     * Keeps the texts that pass the word checks and counts the others.
     */
    fun summarizeTexts(texts: List<String>): ArrayList<String> {
        val out = ArrayList<String>()
        var 其他 = 0
        for (raw in texts) {
            val t0 = maskPhoneNumbers(Redactor.redactText(raw)).trim()
            if (t0.isEmpty()) {
                continue
            }
            // Placeholders from redaction and masking are blanked before the letter check, so
            // their own letters do not count.
            val t = t0.replace("[redacted]", " ").replace("[number]", " ")
            val cleaned = nonLetterPattern.replace(t, " ")
            val hasUnicodeLetters = cleaned.any { ch -> ch.isLetter() }
            // A text that still has any letter is counted, not kept.
            val keep = if (hasUnicodeLetters) {
                false
            } else {
                val words = nonLetterPattern
                    .findAll(t)
                    .map { it.value.lowercase(Locale.ROOT) }
                    .toList()
                words.isEmpty() ||
                    words.any { it !in ignoredWordSet } ||
                    numberOrNamePattern.containsMatchIn(t)
            }
            if (keep) {
                out.add(t0)
            } else {
                // Dropped texts appear only as a single trailing summary such as "[3 other
                // texts]", and only when at least one was dropped.
                其他++
            }
        }
        if (其他 > 0) out.add("[${其他} other texts]")
        return out
    }

    fun maskPhoneNumbers(text: String): String = phoneNumberPattern.replace(text, "[number]")

    fun keywordLabel(
        label: String,
        words: KeywordMatcher,
    ): String {
        // Blank labels give "(no label)". A label with no keyword match gives "(label not kept)",
        // so the label text itself is never returned.
        if (label.isBlank()) return "(no label)"
        val kw = words.match(label)
        return if (kw != null) "keyword \"$kw\"" else "(label not kept)"
    }
}
