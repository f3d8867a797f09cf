/*
 * Builds today's DailyStats from the stored earnings data merged with freshly collected earnings.
 * The merged shifts and entries are clipped to today's range and totalled in cents. The total
 * becomes a decimal amount using the current market currency's fraction digits. The
 * highest-ordinal source among today's entries is reported beside it.
 */
package app.ui

import app.earnings.CollectedEarnings
import app.earnings.EarningsData
import app.earnings.EntrySource
import app.earnings.Period
import app.earnings.TimelineUtils
import app.earnings.util.summarizeTrips
import app.market.MarketRegistry
import java.math.BigDecimal
import java.time.ZoneId
import java.util.Currency
import java.util.Locale

/** Builds the [DailyStats] summary off the UI thread. */
internal class DailyStatsLoader(
    private val collected: CollectedEarnings,
    private val timeMillis: Long,
    private val zone: ZoneId,
    private val locale: Locale,
    private val storedState: androidx.compose.runtime.State<EarningsData>,
) {

    fun load(): DailyStats {
        val data = storedState.value
        val summary = data.summarizeTrips(collected, zone, timeMillis)
        val range = TimelineUtils.periodRange(Period.TODAY, timeMillis, zone, locale, null, null)
        val summaryToday = TimelineUtils.computeSummary(range, summary.data.shifts, summary.data.entries, 0L, now = timeMillis)
        val entries = TimelineUtils.filterEntries(range, summary.data.shifts, summary.data.entries)
        val sources = entries.mapTo(sortedSetOf<EntrySource>()) { it.source }

        // With nothing earned and no entries today, both fields are null rather than a zero
        // amount.
        if (summaryToday.totalCents == 0L && sources.isEmpty()) {
            return DailyStats(null, null)
        }

        // Unknown currency codes fall back to two decimals
        val fractionDigits = try {
            // The code is trimmed and upper-cased first. Currency reports -1 digits for
            // pseudo-currencies, so a negative count also falls back to 2.
            Currency.getInstance(MarketRegistry.currentMarket.currencyCode.trim().uppercase(Locale.ROOT)).defaultFractionDigits
        } catch (e: IllegalArgumentException) {
            null
        }?.takeIf { it >= 0 } ?: 2
        // The cents are scaled by the fraction digits: 1234 with 2 digits gives 12.34, and with 0
        // digits it gives 1234.0.
        val amount = BigDecimal.valueOf(summaryToday.totalCents, fractionDigits).toDouble()
        return DailyStats(amount, sources.maxByOrNull { it.ordinal })
    }
}
