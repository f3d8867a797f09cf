package com.galletia.ridesentinel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.actions.AlertScreenLambda
import app.alert.LocalBannerVerdict
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.VerdictDesign
import app.theme.AppTheme

/**
 * The big alert activity's content: the first commit's AlertScreenLambda kind 5 (the current
 * alert; each new alert restarts the 15 s self-close, AlertEffect; closing by hand also clears
 * its notification, ActionLambda3 row 15), in the driver's verdict design.
 */
@Composable
fun BigAlertScreen(repo: SettingsRepository, activity: BigAlertActivity) {
    val settings = repo.settings.collectAsState(initial = Thresholds()).value
    val content = remember(activity) { AlertScreenLambda(activity, 5) }
    AppTheme {
        CompositionLocalProvider(LocalBannerVerdict provides (settings.verdictDesign == VerdictDesign.BANNER)) {
            content(currentComposer, 0)
        }
    }
}
