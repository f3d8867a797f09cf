/*
 * Builds one of many initial values chosen by selector. These are Compose states that start as
 * null, false, true, empty text or Period.TODAY; regular expressions for fixed-format log lines;
 * word sets merged across all markets or all platforms; an HTTP client; or a single-thread
 * executor. Nothing is cached, so every call runs its branch again.
 */
package app.actions

import androidx.compose.runtime.mutableStateOf
import app.decline.ActionKind
import app.decline.ArmReasons
import app.decline.ArmSource
import app.decline.CancelReason
import app.decline.DeclineWords
import app.decline.Padder
import app.decline.SkipReason
import app.earnings.Period
import app.earnings.parse.OfferTextParser
import app.market.MarketRegistry
import app.market.RideshareApps
import app.ride.AssistMode
import okhttp3.OkHttpClient
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class PatternSource(val selector: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Selectors 0 to 28 each have a branch; any other value, negative ones included, yields a
        // new single-thread executor.
        return when (selector) {
            // Selectors 0 to 19 only create mutable state holders with the start value shown.
            0 -> { mutableStateOf(null) }
            1 -> { mutableStateOf(null) }
            2 -> { mutableStateOf(false) }
            3 -> { mutableStateOf(null) }
            4 -> { mutableStateOf(null) }
            5 -> { mutableStateOf(null) }
            6 -> { mutableStateOf(Period.TODAY) }
            7 -> { mutableStateOf(null) }
            8 -> { mutableStateOf(null) }
            9 -> { mutableStateOf("") }
            10 -> { mutableStateOf(true) }
            11 -> { mutableStateOf(false) }
            12 -> { mutableStateOf(false) }
            13 -> { mutableStateOf(false) }
            14 -> { mutableStateOf("") }
            15 -> { mutableStateOf(false) }
            16 -> { mutableStateOf(false) }
            17 -> { mutableStateOf(false) }
            18 -> { mutableStateOf(false) }
            19 -> { mutableStateOf(false) }
            20 -> {
                // Matches lines such as "decline frame A: fresh ageMs=1200 why=<reason>", where
                // ageMs has one to five digits or is "none". Each ArmReasons entry is joined into
                // the alternation as it stands, so its text is read as pattern syntax.
                kotlin.text.Regex("decline frame A: " + "fresh ageMs=" + "(?:\\d{1,5}|none)" + " why=" + "(?:" + ArmReasons.reasons.joinToString("|") + ")")
            }
            21 -> {
                // Three forms are accepted: "armed by=<source> minutes=N", "restored minutes=N" or
                // "ended reason=<kind>", where N has one to three digits. The alternatives come
                // from enum entries mapped through ResolveContinuation with selectors 9 and 10.
                kotlin.text.Regex("arm event: " + "(?:" + "armed by=" + "(?:" + ArmSource.entries.joinToString("|", transform = ResolveContinuation(9)) + ") minutes=\\d{1,3}|restored minutes=\\d{1,3}|ended reason=" + "(?:" + ActionKind.entries.joinToString("|", transform = ResolveContinuation(10)) + "))")
            }
            22 -> {
                // The mode and every on/off field must appear in exactly this order; floorCents
                // allows up to five digits and armMinutes up to three.
                kotlin.text.Regex("decline settings: " + "mode=" + "(?:" + AssistMode.entries.joinToString("|", transform = ResolveContinuation(5)) + ") autoReject=(?:on|off) observe=(?:on|off) dryRun=(?:on|off) floorCents=\\d{1,5} strict=(?:on|off) armMinutes=\\d{1,3}")
            }
            23 -> {
                // Three enum lists, each mapped through ResolveContinuation with its own selector,
                // fill the reason slots for the unconfirmed, cancelled and skipped outcomes. The
                // three tapped outcomes without a reason are literal.
                val cue = DeclineWords.entries.joinToString("|", transform = ResolveContinuation(6))
                val miss = CancelReason.entries.joinToString("|", transform = ResolveContinuation(7))
                val accept = SkipReason.entries.joinToString("|", transform = ResolveContinuation(8))
                kotlin.text.Regex("decline outcome: " + "(?:tapped_proven|tapped_unproven|tapped_possible_accept|tapped_unconfirmed reason=" + "(?:" + cue + ")|cancelled reason=" + "(?:" + miss + ")|skipped reason=" + "(?:" + accept + "))")
            }
            24 -> { false }
            // reduce throws on an empty list, so MARKETS must hold at least one entry, and
            // RideshareApps.PLATFORMS likewise below.
            25 -> { MarketRegistry.MARKETS.map { it.cardWords }.reduce { a, b -> a.merge(b) } }
            26 -> { RideshareApps.PLATFORMS.map { it.words }.reduce { a, b -> a.merge(b) } }
            // Connect, read and write timeouts are each ten seconds, and redirects are not
            // followed, so a 3xx response reaches the caller as it is.
            27 -> { OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).followRedirects(false).build() }
            28 -> {
                val sym = "(?:letter|digit|symbol|mixed)"
                val af = "(?:none|" + sym + "[1-3]" + ")"
                val c = "prefix=" + af + " suffix=" + af
                // Each money item names an OfferTextParser entry mapped through Padder(9), then a
                // prefix and a suffix that are "none" or a class with a count of 1 to 3, then y
                // from 0.00 to 1.00 in steps of 0.05, e.g. "prefix=none suffix=digit2 y=0.45
                // spaced".
                val money = "(?:" + OfferTextParser.entries.joinToString("|", transform = Padder(9)) + ") " + c + " y=(?:0\\.\\d[05]|1\\.00)(?: spaced)?"
                // Accepts one to four money items plus an optional "+N more" tail, or the literal
                // "no chip-sized line", followed by the long and right-half fields.
                kotlin.text.Regex("reject chip miss: (?:" + money + "(?:, " + money + "){0,3}(?:, \\+\\d{1,3} more)?|no chip-sized line); long=\\d{1,3}; right-half=(?:yes|no)")
            }
            else -> { Executors.newSingleThreadExecutor() }
        }
    }
}
