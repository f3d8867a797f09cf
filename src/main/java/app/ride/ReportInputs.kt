/*
 * Holds the shared helpers for feedback reports. It cleans and validates the title and details
 * text, and it normalizes the locale. It builds the JSON report body. It also maps MirrorResponse
 * status codes to MirrorResult cases. Network-style work runs on the IO dispatcher through
 * withIoContext.
 */
package app.ride

import app.actions.FieldFormatter
import app.geo.PlaceFinder
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.LinkedHashSet
import java.util.Locale
import java.util.regex.Pattern

object ReportInputs {
    val SUPPORTED_LOCALES: List<String> = listOf("en", "fr", "es", "pt", "de", "ja", "ar")
    val BIDI_CONTROL_REGEX = Regex("[\\u202A-\\u202E\\u2066-\\u2069]")
    val CONTROL_REGEX = Regex("[\\u0000-\\u001F\\u007F-\\u009F\\u2028\\u2029]")
    val LOW_CONTROL_REGEX = Regex("[\\u0000-\\u0008\\u000B-\\u001F\\u007F-\\u009F]")
    val TOKEN_REGEX = Regex("^[\\w.+-]{1,32}$")
    val ID_REGEX = Regex("^[A-Za-z0-9_-]{8,64}$")
    val REGION_PATTERN: Regex = PlaceFinder.regionPattern

    /**
     * The cast is unchecked, so the caller's T must match what IoBlock produces.
     */
    suspend fun <T> withIoContext(block: (MirrorApi) -> T, api: MirrorApi? = null): T {
        return withContext(Dispatchers.IO, IoBlock(null, block, api)) as T
    }

    /**
     * On success, a missing body or a null result from block becomes Failure with the same code.
     * It does not become Success.
     */
    fun <T> MirrorResponse.map(block: (JSONObject) -> T?): MirrorResult<T> {
        return if (this.isSuccess()) {
            val json = this.body()
            val mapped = if (json != null) block(json) else null
            if (mapped != null) MirrorResult.Success(mapped) else MirrorResult.Failure(this.code)
        } else {
            when (this.code) {
                // When the 400 response has no body or lacks these keys, the field and reason are
                // empty strings.
                400 -> MirrorResult.InvalidField(this.body()?.optString("field", "") ?: "", this.body()?.optString("reason", "") ?: "")
                404 -> MirrorResult.FeatureDisabled
                429 -> MirrorResult.RateLimited
                else -> MirrorResult.Failure(this.code)
            }
        }
    }

    /** [map], in the form the feedback calls use. */
    fun <T> mapResponse(response: MirrorResponse, block: (JSONObject) -> T?): MirrorResult<T> = response.map(block)

    fun buildReport(kind: ReportPlace, title: String, details: String, locale: String, diagnosticsRef: String?): JSONObject {
        return JSONObject().apply {
            put("kind", kind.value)
            put("title", sanitizeTitle(title))
            put("details", sanitizeDetails(details))
            put("locale", normalizeLocale(locale))
            put("platform", "android-pro")
            // The version is sent only if it passes TOKEN_REGEX. That means 1 to 32 word
            // characters, dots, plus or minus signs, which "4.62" meets.
            if (TOKEN_REGEX.matches("4.62")) put("appVersion", "4.62")
            if (!diagnosticsRef.isNullOrBlank()) put("diagnosticsRef", diagnosticsRef)
        }
    }

    fun sanitizeTitle(raw: String): String {
        val step1 = raw.replace(BIDI_CONTROL_REGEX, "")
        // Runs of tab, CR and LF become one space before the other control characters are deleted.
        // This keeps words apart, for example "a\r\nb" becomes "a b" and not "ab".
        val step2 = CONTROL_REGEX.replace(
            Pattern.compile("[\t\r\n]+").matcher(step1).replaceAll(" "),
            ""
        )
        return step2.trim()
    }

    // Keeps only the language part of the tag, e.g. "pt-BR" -> "pt"
    fun normalizeLocale(languageTag: String): String {
        // The tag is split at the first hyphen or underscore. Anything not in SUPPORTED_LOCALES
        // falls back to "en", for example "zh_TW" → "zh" → "en", and an empty tag also gives "en".
        val candidate = languageTag.substringBefore('-').substringBefore('_').lowercase(Locale.ROOT)
        return candidate.takeIf { SUPPORTED_LOCALES.contains(it) } ?: "en"
    }

    fun sanitizeDetails(raw: String): String {
        val step1 = raw.replace(BIDI_CONTROL_REGEX, "")
        // CRLF and lone CR become LF. LOW_CONTROL_REGEX skips tab and LF, so line breaks and tabs
        // survive in details.
        val step2 = Pattern.compile("\r\n?").matcher(step1).replaceAll("\n")
        val step3 = LOW_CONTROL_REGEX.replace(step2, "")
        return step3.trim()
    }

    fun parseItems(json: JSONObject, parse: (JSONObject) -> Any?): List<Any> {
        val items = json.optJSONArray("items") ?: return emptyList()
        // A missing items array gives an empty list. Entries that are not objects, or that parse
        // maps to null, are skipped.
        return (0 until items.length()).mapNotNull { idx -> items.optJSONObject(idx)?.let(parse) }
    }

    suspend fun fetchById(id: String): Any? {
        // An id that is not 8 to 64 letters, digits, underscores or hyphens returns
        // FeatureDisabled without calling withIoContext.
        if (!ID_REGEX.matches(id)) return MirrorResult.FeatureDisabled
        return withIoContext(FieldFormatter(id, 26), null)
    }

    fun collectErrors(title: String, details: String): LinkedHashSet<ReportError> {
        val errors = LinkedHashSet<ReportError>()
        // Length is counted after sanitizing, so "  ab \n" becomes "ab" with length 2 and is
        // TITLE_SHORT.
        val trimmedLength = sanitizeTitle(title).length
        if (trimmedLength < 3) errors.add(ReportError.TITLE_SHORT)
        if (trimmedLength > 100) errors.add(ReportError.TITLE_LONG)
        if (sanitizeDetails(details).length > 2000) errors.add(ReportError.DETAILS_LONG)
        return errors
    }

    // Same title checks, but with the stricter details limit
    fun collectAllErrors(title: String, details: String): Set<ReportError> {
        // Passing empty details leaves only the title errors here. The details are then checked
        // separately.
        val errors = collectErrors(title, "").toMutableSet()
        if (sanitizeDetails(details).length > 1000) errors.add(ReportError.DETAILS_LONG)
        return errors
    }
}
