package com.galletia.ridesentinel.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import app.ride.Defaults
import app.ride.updateRequired
import app.telemetry.TelemetryConfig
import app.ui.UrlOpenAction
import com.galletia.ridesentinel.R

/**
 * The update prompt: while the config's minimum supported version (the start-up check, or the
 * stored one) is above this build's, a dialog asks for the update. Update opens the download page
 * ([UrlOpenAction] kind 4) through the activity's update launcher, whose RESULT_OK marks the
 * update done for that minimum ([ActivityResultsHelper]); Not now hides it until the next start.
 */
@Composable
internal fun UpdatePrompt(launcher: ActivityResultLauncher<IntentSenderRequest>, context: Context) {
    val config by Defaults.configState.collectAsState()
    val updated by Defaults.pingCheck.collectAsState()
    val dismissed = remember { mutableStateOf(false) }
    if (dismissed.value || !updateRequired(config, TelemetryConfig().versionCode, updated)) return
    val openDownload = remember(launcher) {
        UrlOpenAction(object : UriHandler {
            override fun openUri(uri: String) {
                val page = PendingIntent.getActivity(context, 0, Intent(Intent.ACTION_VIEW, Uri.parse(uri)), PendingIntent.FLAG_IMMUTABLE)
                launcher.launch(IntentSenderRequest.Builder(page).build())
            }
        }, 4)
    }
    AlertDialog(
        onDismissRequest = { dismissed.value = true },
        confirmButton = { TextButton({ openDownload.invoke() }) { Text(stringResource(R.string.update_prompt_button)) } },
        dismissButton = { TextButton({ dismissed.value = true }) { Text(stringResource(R.string.button_not_now)) } },
        title = { Text(stringResource(R.string.update_required_title)) },
        text = { Text(stringResource(R.string.update_how_to)) },
    )
}
