/*
 * Renders six status cards in a fixed order: reader, battery, notifications, notification access,
 * parser and mode. Each card goes through AppUi.showStatusCard as a kind, a message, a state and
 * an optional settings Intent. The first four map one on/off flag each, and their Intent is null
 * once the flag is satisfied. The parser card combines the diagnostic report with the parse
 * results. The mode card derives its title and state from Thresholds and modeReady. The
 * MutableState holders are read during composition, so changes to them recompose the cards.
 */
package app.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.decline.CheckStatus
import app.decline.DiagnosticReport
import app.decline.OfferReport
import app.decline.PermissionState
import app.ride.AssistMode
import app.ride.Thresholds
import app.ui2.AppUi
import com.galletia.ridesentinel.R

/**
 * Receives a ColumnScope in invoke, but this body only emits cards and never uses the scope.
 */
internal class PermissionStatusCard(
    private val batteryOptimized: Boolean,
    private val notificationsEnabled: Boolean,
    private val context: Context,
    private val report: DiagnosticReport?,
    private val readerEnabled: MutableState<Boolean>,
    private val notifAccessEnabled: MutableState<Boolean>,
    private val parseResult: MutableState<OfferReport?>,
    private val parsedItems: MutableState<List<Any?>>,
    private val modeState: MutableState<Thresholds>,
    private val modeReady: MutableState<Boolean>,
) : ComposableFunction {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Read once so that the message, the state and the Intent below all use the same value.
        val readerReady = readerEnabled.value
        AppUi.showStatusCard(
            PermissionKind.READER,
            getStringResource(if (readerReady) R.string.permission_reader_done_message else R.string.permission_reader_pending_message),
            if (readerReady) PermissionState.READY else PermissionState.BLOCKED,
            if (readerReady) null else Intent("android.settings.ACCESSIBILITY_SETTINGS"),
        )
        // An unfinished battery step gives NEEDS_ATTENTION rather than BLOCKED. The Samsung lines
        // are appended after a newline whenever SamsungDevice.isSamsung() is true, whether or not
        // the battery step is done.
        AppUi.showStatusCard(
            PermissionKind.BATTERY,
            getStringResource(if (batteryOptimized) R.string.permission_battery_done_message else R.string.permission_battery_pending_message) +
                if (SamsungDevice.isSamsung()) {
                    "\n" +
                        getStringResource(R.string.permission_battery_samsung_body) +
                        " " +
                        getStringResource(R.string.permission_battery_samsung_steps)
                } else {
                    ""
                },
            if (batteryOptimized) PermissionState.READY else PermissionState.NEEDS_ATTENTION,
            if (batteryOptimized) null else Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"),
        )
        AppUi.showStatusCard(
            PermissionKind.NOTIFICATIONS,
            getStringResource(if (notificationsEnabled) R.string.permission_notifications_done_message else R.string.permission_notifications_pending_message),
            if (notificationsEnabled) PermissionState.READY else PermissionState.BLOCKED,
            if (notificationsEnabled) {
                null
            } else {
                // The package extra names this app, so the settings screen opens on this app's
                // notification settings.
                Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            },
        )
        // Missing notification access yields OPTIONAL, so lacking it is shown as optional rather
        // than blocking.
        AppUi.showStatusCard(
            PermissionKind.NOTIF_ACCESS,
            getStringResource(if (notifAccessEnabled.value) R.string.permission_notif_access_done_message else R.string.permission_notif_access_pending_message),
            if (notifAccessEnabled.value) PermissionState.READY else PermissionState.OPTIONAL,
            if (notifAccessEnabled.value) null else Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
        )

        // False when the report is null or has no checks. Otherwise true if any check whose name
        // maps to PARSER through ModePreferences.fromName has level FAIL.
        val parserFailed = run {
            val checks = report?.checks
            if (checks.isNullOrEmpty()) {
                false
            } else {
                checks.any { ModePreferences.fromName(it.name) == PermissionKind.PARSER && it.level == CheckStatus.FAIL }
            }
        }
        val ringCount = parseResult.value?.count
        // The first match wins. A failure beats a result, and failure with count 3 still shows the
        // pending message. Without a failure, count 3 and label L give the done message filled
        // with 3 and L.
        val parserMessage = when {
            parserFailed -> getStringResource(R.string.permission_parser_pending_message)
            ringCount != null && parseResult.value != null -> getFormattedString(
                R.string.permission_parser_done_message,
                arrayOf<Any?>(ringCount, parseResult.value!!.label),
            )
            // Reached only when there is no failure and no count, so the item list size fills the
            // message instead. For example, five items give the active message with 5.
            parsedItems.value.isNotEmpty() -> getFormattedString(
                R.string.permission_parser_active_message,
                arrayOf<Any?>(parsedItems.value.size),
            )
            else -> getStringResource(R.string.permission_parser_idle_message)
        }
        // No Intent is passed, so unlike the first four cards this one never offers a settings
        // action.
        AppUi.showStatusCard(
            PermissionKind.PARSER,
            parserMessage,
            if (parserFailed) {
                PermissionState.BLOCKED
            } else if (ringCount != null && ringCount > 0) {
                // A positive count needs attention. A count of 0 or a missing result falls through
                // to READY, so count 0 shows the done message with a READY state.
                PermissionState.NEEDS_ATTENTION
            } else {
                PermissionState.READY
            },
            null,
        )

        val autoModeSelected = modeState.value.assistMode == AssistMode.AUTO_ACCEPT
        // This is the only card that passes disclosure = true.
        AppUi.showStatusCard(
            PermissionKind.MODE,
            when {
                // Title order: disabled gives manual, enabled but not AUTO_ACCEPT gives active,
                // AUTO_ACCEPT with dryRun gives auto safe, and anything else gives auto live.
                !modeState.value.enabled -> getStringResource(R.string.permission_mode_manual_title)
                !autoModeSelected -> getStringResource(R.string.permission_mode_active_title)
                modeState.value.dryRun -> getStringResource(R.string.permission_mode_auto_safe_title)
                else -> getStringResource(R.string.permission_mode_auto_live_title)
            },
            when {
                // READY needs AUTO_ACCEPT, no dry run and modeReady all at once. For example, an
                // enabled live auto mode with modeReady false shows the live title but the
                // OPTIONAL state.
                !modeState.value.enabled -> PermissionState.NEEDS_ATTENTION
                autoModeSelected && !modeState.value.dryRun && modeReady.value -> PermissionState.READY
                else -> PermissionState.OPTIONAL
            },
            null,
            disclosure = true,
        )
    }
}
