package app.offer

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Shows the offer pipeline's status line (the last verdict or capture message, from
 * [OfferAccessibilityService.statusMessage]) in a service's ongoing notification.
 */
object OfferNotifier {
    /** Posts every new status line as notification [id], built by [build], until [stop]. */
    fun start(context: Context, scope: CoroutineScope, id: Int, lock: MultiInterfaceAdapter, build: (String) -> Notification): Job {
        synchronized(lock.delegate) { lock.thick = false }
        return scope.launch {
            OfferAccessibilityService.statusMessage.filterNotNull().distinctUntilChanged()
                .collect(NotifyEmitter(context, lock, this, id, build))
        }
    }

    /** Stops posting and removes notification [id]. */
    fun stop(context: Context, id: Int, lock: MultiInterfaceAdapter, job: Job?) {
        synchronized(lock.delegate) { lock.thick = true }
        job?.cancel()
        runCatching { NotificationManagerCompat.from(context).cancel(id) }
    }
}
