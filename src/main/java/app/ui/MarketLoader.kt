/*
 * Builds a request from the session id, the entered key and region, and the normalized ticker,
 * then writes the result into Compose state. On Success it sets loading, clears the error and
 * flag, and empties both inputs. Any other outcome is stored through toStatusKind.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.geo.City
import app.offer.AccessibilityNodeLambda
import app.ride.InvalidField
import app.ride.ReportInputs
import app.ride.Success

internal class MarketLoader(
    private val session: City,
    private val ticker: String,
    private val keyState: MutableState<String>,
    private val regionState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val flagState: MutableState<Boolean>,
    private val resultState: MutableState<ApiOutcome?>,
    private val busyState: MutableState<Boolean>
) {
    suspend fun load() {
        val source = session.id
        val target = keyState.value
        val rate = regionState.value
        val epsilon = ReportInputs.normalizeLocale(ticker)
        val result = when {
            // An id that fails the pattern builds no request and is reported as an InvalidField
            // for market.
            !ReportInputs.defaultPattern.matches(source) -> InvalidField("market", "unknown")
            else -> ReportInputs.withIoContext(AccessibilityNodeLambda(source, target, rate, epsilon, 6))
        }
        if (result is Success) {
            loadingState.value = true
            errorState.value = false
            keyState.value = ""
            regionState.value = ""
            flagState.value = false
        } else {
            resultState.value = toStatusKind(result)
        }
        // Runs after either branch, so busy always clears once a result exists.
        busyState.value = false
    }
}
