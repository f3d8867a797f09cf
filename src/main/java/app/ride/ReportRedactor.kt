/*
 * Masks e-mail addresses, phone numbers, postal codes, secrets and long tokens in text. saveReport
 * then stores the masked text as a row in the app database's request log. Each text field gets its
 * own length cap. matched and id are stored without change as httpCode and latencyMs.
 */
package app.ride

import android.content.Context
import com.galletia.ridesentinel.data.AppDb

object ReportRedactor {

    private val emailPattern = Regex(
        """\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\.[A-Z]{2,}\b""",
        RegexOption.IGNORE_CASE,
    )

    /**
     * The lookarounds stop a match inside a longer digit run. An optional +1 prefix is also taken.
     */
    private val phonePattern = Regex("""(?<!\d)(?:\+?1[ .-]?)?(?:\(?\d{3}\)?[ .-]?)\d{3}[ .-]?\d{4}(?!\d)""")

    /**
     * Keeps only the first three characters, so "K1A 0B1" becomes "K1A".
     */
    private val postalCodePattern = Regex("""\b([A-Z]\d[A-Z])[ -]?\d[A-Z]\d\b""", RegexOption.IGNORE_CASE)

    /**
     * The keyword is kept through $1, so "token: abc123" becomes "token[secret]". This runs before
     * tokenPattern, so a long value after a keyword is tagged as a secret.
     */
    private val secretPattern = Regex(
        """(?i)\b(authorization|bearer|api[_ -]?key|token)\s*[:=]?\s*(?:bearer\s+)?[^,;\s]+""",
    )

    private val tokenPattern = Regex("""\b[A-Za-z0-9_-]{32,}\b""")

    suspend fun saveReport(
        context: Context,
        reason: String,
        serviceName: String,
        snippet: String,
        detector: String,
        matched: Int? = null,
        id: Long? = null,
        label: String = "",
    ) {
        // Failures while storing the report are swallowed.
        runCatching {
            val repo = AppDb.get(context).requestDao()

            val entry = RequestLogEntry(
                kind = redact(80, reason),
                target = redact(120, serviceName),
                requestSummary = redact(500, snippet),
                status = redact(40, detector),
                httpCode = matched,
                latencyMs = id,
                responseSummary = redact(500, label),
            )

            repo.insert(entry)
        }
    }

    fun redact(max: Int, value: String): String {
        val clean = value
            .replace('\u0000', ' ')
            .take(max * 2)

        val firstOrder =
            clean
                .replace(emailPattern, "[email]")
                .replace(phonePattern, "[phone]")
                .replace(postalCodePattern) { it.groupValues[1] }
                .replace(secretPattern, "$1[secret]")
                .replace(tokenPattern, "[token]")

        // This final cut keeps the result at most max characters, because a placeholder can make
        // the text longer.
        return firstOrder
            .take(max)
    }
}
