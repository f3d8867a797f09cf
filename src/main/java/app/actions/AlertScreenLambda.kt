/*
 * Wraps one captured value and a kind into a (Composer, Int) function, so it can be passed
 * wherever composable content is expected. Invoking it forwards to a composable lambda that calls
 * Content. Content picks a branch by kind and casts the captured value to the type that branch
 * needs. Branches show labels chosen by enum ordinal, a snackbar host, a notice row with a link
 * button, bullet lists, the big alert screen with its effect and dismiss handler, a timestamp, a
 * diagnostic report and option labels. Any kind above 10 falls into the ChoiceOption branch, so
 * the captured value must match the kind.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import androidx.compose.ui.platform.UriHandler
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.alert.BigAlertScreen
import app.decline.DeclineSettings
import app.dialogs.ChoiceOption
import app.dialogs.MenuOption
import app.earnings.Bucket
import app.earnings.Period
import app.ride.RideState
import app.sentinel.ui.DateTimeText
import app.telemetry.TelemetryEvent
import app.ui.AlertEffect
import app.ui.ButtonContents
import app.ui.UrlOpenAction
import app.ui.statusArgument
import app.widgets.BulletText
import app.widgets.RideStateCard
import app.components.SectionTitle
import app.icons.noticeIcon
import com.galletia.ridesentinel.ui.BigAlertActivity
import app.compose.*

/** Composable content selected by [kind], drawn from the single captured value. */
class AlertScreenLambda(val captured: Any?, val kind: Int) : Function2<Composer, Int, Unit> {

    // A composable lambda is compiled to a (Composer, Int) function, so it can be run with the composer handed in here.
    @Suppress("UNCHECKED_CAST")
    private val content = (@Composable { Content() }) as (Composer, Int) -> Unit

    // The changed flags are passed through untouched, so the wrapped lambda gets the caller's
    // skipping information.
    override operator fun invoke(composer: Composer, changed: Int) {
        content(composer, changed)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content() {
        // Kinds are matched exactly from 0 to 10; every other value, including negative ones,
        // reaches the final else branch.
        when (kind) {
            0 -> {
                val period = captured as Period
                // The label follows the constant's ordinal, not its name, so reordering Period
                // constants changes which text appears; an ordinal above 4 throws
                // NoWhenBranchMatchedException.
                val labelRes = when (period.ordinal) {
                    0 -> 2131755307
                    1 -> 2131755308
                    2 -> 2131755305
                    3 -> 2131755309
                    4 -> 2131755304
                    else -> throw NoWhenBranchMatchedException()
                }
                Text(stringResource(labelRes))
            }
            1 -> {
                val bucket = captured as Bucket
                // Bucket labels are mapped by ordinals 0 to 8; a higher ordinal throws
                // NoWhenBranchMatchedException.
                val labelRes = when (bucket.ordinal) {
                    0 -> 2131755320
                    1 -> 2131755321
                    2 -> 2131755316
                    3 -> 2131755313
                    4 -> 2131755314
                    5 -> 2131755319
                    6 -> 2131755315
                    7 -> 2131755312
                    8 -> 2131755317
                    else -> throw NoWhenBranchMatchedException()
                }
                Text(stringResource(labelRes))
            }
            // The host only renders snackbars shown through this same SnackbarHostState, so
            // whoever shows them must hold this instance.
            2 -> SnackbarHost(captured as SnackbarHostState)
            3 -> Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(noticeIcon(), null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(stringResource(2131755555), style = MaterialTheme.typography.bodyMedium)
                    Text(
                        stringResource(2131755988),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The action is remembered per handler, so it is rebuilt only when a different
                // UriHandler is captured.
                val platform = captured as UriHandler
                val onClick = remember(platform) { UrlOpenAction(platform, 0) }
                TextButton(onClick = onClick, content = ButtonContents.actionLabel)
            }
            4 -> Column(Modifier.verticalScroll(rememberScrollState())) {
                val lines = captured as ArrayList<String>
                // An empty list shows one placeholder bullet; the loop below then runs zero times.
                if (lines.isEmpty()) {
                    BulletText(stringResource(2131755101))
                }
                for (line in lines) {
                    BulletText(line)
                    // A spacer follows every line, including the last.
                    Spacer(Modifier.height(6.dp))
                }
            }
            5 -> {
                val activity = captured as BigAlertActivity
                // Nothing is drawn while currentAlert is null, so the effect and dismiss handler
                // exist only while an alert is present.
                val alert = activity.currentAlert.value
                if (alert != null) {
                    // The version, converted to Int, is the LaunchedEffect key, so the remembered
                    // effect block restarts each time alertVersion changes.
                    val version = activity.alertVersion.value.toInt()
                    val effect = remember(activity) { AlertEffect(activity, null) }
                    LaunchedEffect(version, block = effect)
                    // Keyed on both activity and alert, so a new alert gets a fresh dismiss
                    // handler instead of reusing the previous one.
                    val onDismiss = remember(activity, alert) { AlertDismisser(15, activity, alert) }
                    BigAlertScreen(alert, onDismiss)
                }
            }
            6 -> RideStateCard(captured as RideState)
            7 -> {
                // A null timestamp renders nothing.
                val timestamp = captured as Long?
                if (timestamp != null) {
                    DateTimeText(timestamp)
                }
            }
            8 -> Column(Modifier.verticalScroll(rememberScrollState())) {
                BulletText(stringResource(2131755508))
                BulletText(stringResource(2131755507))
                Spacer(Modifier.height(8.dp))
                // The two fixed bullets always appear; a null event adds one placeholder bullet
                // instead of the report.
                val event = captured as TelemetryEvent?
                if (event == null) {
                    BulletText(stringResource(2131755506))
                } else {
                    // The device entry joins manufacturer and model, trims the ends and keeps at
                    // most 80 characters; a null thread becomes an empty value after the label.
                    val lines = listOf(
                        "app: pro 4.62 (102)",
                        "androidSdk: " + Build.VERSION.SDK_INT,
                        "device: " + (Build.MANUFACTURER + " " + Build.MODEL).trim().take(80),
                        "ts: " + event.ts,
                        "level: " + event.level,
                        "type: " + event.type,
                        "thread: " + (event.thread ?: ""),
                        "message: " + event.message,
                    )
                    // The report is always laid out left to right.
                    CompositionLocalProvider(
                        LocalLayoutDirection provides LayoutDirection.Ltr,
                        content = ReportContent(6, event, lines) as (@Composable () -> Unit),
                    )
                }
            }
            9 -> Column(Modifier.padding(12.dp)) {
                SectionTitle(stringResource(2131756392), color = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.height(4.dp))
                // The message is chosen by the mode's ordinal, and an ordinal above 4 throws; the
                // chosen string is formatted with statusArgument().
                val messageRes = when ((captured as DeclineSettings).mode.ordinal) {
                    0 -> 2131756399
                    1 -> 2131756401
                    2 -> 2131756400
                    3 -> 2131756402
                    4 -> 2131756398
                    else -> throw NoWhenBranchMatchedException()
                }
                Text(stringResource(messageRes, statusArgument()), style = MaterialTheme.typography.bodyMedium)
            }
            // Kind 10 reads the label of a MenuOption; every higher kind expects a ChoiceOption.
            10 -> Text((captured as MenuOption).label)
            else -> Text((captured as ChoiceOption).label)
        }
    }
}
