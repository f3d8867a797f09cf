package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galletia.ridesentinel.data.AppDb

/**
 * The state is replaced outright, so earlier rides are cleared even when the query fails.
 */
suspend fun LoadRecentRidesJob(context: Context, ridesState: MutableState<List<RideEntity>>) {
    // Falls back to an empty list when the query fails.
    ridesState.value = runCatching {
        AppDb.getInstance(context).rideDao().recent(50)
    }.getOrDefault(emptyList())
}
