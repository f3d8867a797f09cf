package app.offer

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Runs [ServiceWatchdog.checkFeatures] with the current time, ignoring any failure. */
class HeartbeatJob(private val context: Context?) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null context throws inside runCatching and is swallowed like any other failure.
        runCatching { ServiceWatchdog.checkFeatures(context!!, System.currentTimeMillis()) }
    }
}
