package com.galletia.ridesentinel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.theme.AppTheme

/**
 * [RestoreActivity]'s content: the restore screen ([app.ui.RestoreScreen], in its full-size
 * surface) in the app's theme, as the stored theme setting picks it.
 */
@Composable
fun RestoreScreen(repo: SettingsRepository, activity: RestoreActivity) {
    val settings by repo.settings.collectAsState(initial = Thresholds())
    val content = rememberComposableLambda(-1847604417, true, app.ui.RestoreScreen(activity, 1))
    @Suppress("UNCHECKED_CAST")
    AppTheme(settings.themeMode, content as @Composable () -> Unit)
}
