/*
 * Collects earnings for a window around today on the IO dispatcher, then builds DailyStats on the
 * Default dispatcher and writes it into the given state. Any failure other than cancellation
 * publishes null.
 */
package app.ui

import android.content.Context
import app.earnings.EarningsData
import app.earnings.Period
import app.earnings.TimelineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.CancellationException

/** Computes today's [DailyStats] and publishes it to the result state; null on failure. */
internal class DailyStatsRefresher(
    private val context: Context,
    private val output: androidx.compose.runtime.MutableState<EarningsData>,
) {
    suspend fun refresh(resultState: androidx.compose.runtime.MutableState<DailyStats?>) {
        val result: Result<DailyStats?> = runCatching {
            val now = System.currentTimeMillis()
            val zone = ZoneId.systemDefault()
            val locale = Locale.getDefault()
            val range = TimelineUtils.periodRange(Period.TODAY, now, zone, locale, null, null)
            // The collection window is widened by one day (86,400,000 ms) on each side of today's
            // range.
            val from = range.first - 86_400_000L
            val to = range.last + 86_400_000L
            val collected = withContext(Dispatchers.IO) { EarningsSummaryCoroutine(context, from, to) }

            withContext(Dispatchers.Default) {
                DailyStatsLoader(collected, now, zone, locale, output).load()
            }
        }
        // runCatching also catches cancellation, so it is rethrown here to keep coroutine
        // cancellation working instead of publishing null.
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        // On any other failure getOrNull gives null, which replaces the previously shown value.
        resultState.value = result.getOrNull()
    }
}
