/*
 * Recomputes shift statistics into Compose state. It loads offers from the last two days, derives
 * a shift window and publishes its bounds. When a window exists, it builds a shift summary from
 * those offers, the current settings, per-row statuses and the summed entries inside the window.
 * Only the summary's amount reaches resultState; with no window, the start, end and result values
 * all become null.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.decline.ShiftAdvisor
import app.ordering.Expense
import app.ride.BoardItem
import app.ride.DepartureStatus
import app.ride.RowOrder
import app.ride.Thresholds
import com.galletia.ridesentinel.data.AppDb

private class StatsRefreshCoroutine(
    private val context: Context,
    private val startState: MutableState<Long?>,
    private val endState: MutableState<Long?>,
    private val entriesState: MutableState<List<Expense>>,
    private val settingsState: MutableState<Thresholds>,
    private val rowsState: MutableState<List<BoardItem>>,
    private val resultState: MutableState<Double?>,
) {

    suspend fun run() {
        val advisor = ShiftAdvisor
        val dao = AppDb.getInstance(context).offerDao()
        // 2 * 24 * 3_600_000 = 172,800,000 ms, so the query covers offers from the past 48 hours.
        val since2d = System.currentTimeMillis() - 2 * 24 * 3_600_000L
        val twoDayOffers = advisor.prepareOffers(dao.loadOffersSince(since2d))

        val now = System.currentTimeMillis()
        val window = ShiftAdvisor.shiftWindow(now, twoDayOffers)
        val timeStartMs = window?.first
        startState.value = timeStartMs
        val timeEndMs = window?.last
        endState.value = timeEndMs

        val statsDecision = window?.let {

            // An entry counts only if atMs lies inside the window, with both ends included.
            val debug = entriesState.value.filter { it.atMs in window.first..window.last }

            val subKm = debug.sumOf { it.amount }
            val settings = settingsState.value

            // First status per id, in RowOrder order.
            val statuses = LinkedHashMap<Long, DepartureStatus>().also { map: LinkedHashMap<Long, DepartureStatus> ->

                val list = rowsState.value.sortedWith(RowOrder(2))

                for (item in list) {
                    // Rows with no id or no status are skipped, so they never claim an id ahead of
                    // a later row.
                    val id = item.id ?: continue
                    val line = item.status() ?: continue
                    if (id in map) continue
                    map[id] = line
                }
            }

            ShiftAdvisor.buildShiftSummary(twoDayOffers, settings, statuses, subKm)
        }

        resultState.value = statsDecision?.let { stats -> stats.amount }
    }
}
