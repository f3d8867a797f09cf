package com.galletia.ridesentinel.ui

import android.app.NotificationManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.VerdictDesign
import app.theme.AppTheme
import app.ui.AlertDismisser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The big alert activity's content: the current alert drawn in the driver's verdict design.
 * Each new alert restarts the 15 s self-close; closing by hand also clears its notification.
 */
@Composable
fun BigAlertScreen(repo: SettingsRepository, activity: BigAlertActivity) {
    val settings = repo.settings.collectAsState(initial = Thresholds()).value
    val alert = activity.currentAlert.value ?: return
    val version = activity.alertVersion.value
    val dismisser = remember(activity) { AlertDismisser(activity) }
    // The wait runs on the main thread's handler, which finishes the activity.
    LaunchedEffect(version) { withContext(Dispatchers.Main) { dismisser.run() } }
    AppTheme {
        app.alert.BigAlertScreen(
            alert,
            onDismiss = {
                runCatching {
                    activity.getSystemService(NotificationManager::class.java)?.cancel(alert.notificationId)
                }
                activity.finish()
            },
            banner = settings.verdictDesign == VerdictDesign.BANNER,
        )
    }
}
