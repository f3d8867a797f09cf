/*
 * Side effect that fetches schedules once per entry into composition and writes them to the
 * greeting history store. A null fetch result leaves the store untouched.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.offer.ClimateClient
import app.ride.GreetingHistoryStore
import app.ride.SettingsRepository
import app.ride.encodeSchedules

@Composable
fun WarmHistoryEffect(
    repo: SettingsRepository,
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        val trips = ClimateClient.fetchSchedules(repo)
        // Persist the first 20 trips into SharedPreferences and bump the store version
        if (trips != null) {
            val store = GreetingHistoryStore(context)
            // The preferences write and the version increment share one lock, so any other code
            // taking this lock sees both change together.
            synchronized(GreetingHistoryStore.lock) {
                val editor = store.prefs.edit()
                editor.putString("warm_scheduled_history", encodeSchedules(trips.take(20)))
                // commit writes synchronously, so the value is stored before the version changes.
                editor.commit()
                GreetingHistoryStore.version.value = GreetingHistoryStore.version.value + 1L
            }
        }
    }
}
