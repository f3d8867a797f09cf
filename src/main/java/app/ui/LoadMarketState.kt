/*
 * Loads the stored voted ids into one state, then resolves the city's current market into another
 * state as Ready or Unavailable. Only the disk read runs on the IO dispatcher.
 */
package app.ui

import android.content.Context
import app.api.ApiCall
import app.geo.City
import app.ride.ApiResult
import app.ride.ApiSuccess
import app.ride.InvalidField
import app.ride.ReportInputs
import app.ride.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

class LoadMarketState(
    private val profile: City?,
    private val context: Context,
    private val marketState: MutableState<Any?>,
    private val currentMarketState: MutableState<Any?>,
) {
    suspend fun run() {
        // Without a city, neither state is touched.
        val city = profile ?: return
        val list = withContext(Dispatchers.IO) {
            SettingsStore.loadVotedIds(context.applicationContext)
        } as List<*>
        marketState.value = list
        // City ids that do not match the default pattern skip the call and become an invalid
        // market field.
        val result = if (ReportInputs.defaultPattern.matches(city.id)) {
            ReportInputs.call(ApiCall(city.id, 27), null)
        } else {
            InvalidField("market", "unknown")
        } as ApiResult
        // Any result other than ApiSuccess becomes Unavailable.
        currentMarketState.value = when (result) {
            is ApiSuccess -> Ready(result.value)
            else -> Unavailable
        }
    }
}
