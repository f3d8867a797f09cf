/*
 * Matches "(+N keyword)" in any case, with longer keywords tried first so a shorter prefix cannot
 * win.
 */
package app.market

internal object PlatformPatterns {
    val pattern = Regex(
        "\\(\\s*\\+\\s*(\\d{1,3})\\s*(?:" +
            MarketRegistry.keywords.stack
                .sortedByDescending { it.length }
                .joinToString("|") { Regex.escape(it) } +
            ")\\.?\\s*\\)",
        RegexOption.IGNORE_CASE,
    )
}
