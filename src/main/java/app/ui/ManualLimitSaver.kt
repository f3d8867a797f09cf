package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ride.BrokerSessionStore
import app.ride.DataSource
import app.ride.VehicleConfig
import app.ride.VehicleState
import kotlinx.coroutines.CoroutineScope

/** Stores a manually entered percentage (converted to km with the full range) and reports it saved. */
internal fun ManualLimitSaver(
  percent: Double?,
  store: BrokerSessionStore,
  range: Double?,
  context: Context,
  item: State<VehicleConfig>,
  message: MutableState<String>,
): suspend CoroutineScope.() -> Unit = {
  val total4 = percent?.let { it / 100.0 * item.value.fullRangeKm }
  val which = System.currentTimeMillis()
  val options = VehicleState(percent, range ?: total4, null, DataSource.MANUAL, which)
  store.saveSnapshot(options)
  message.value = context.getString(2131756859)
}
