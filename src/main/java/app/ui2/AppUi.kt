package app.ui2

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import android.content.Context
import app.components.SectionTitle
import app.components.composeOn
import app.offer.HeartbeatJob
import app.ride.HealthComponent
import app.ride.HealthMonitor
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.decline.PermissionState
import app.ui.PermissionKind
import com.galletia.ridesentinel.R

/**
 * R8's holder of app composables (no source in the tree); each member is written from its callers.
 * Helpers append the members their own callers need at the end.
 */
object AppUi {
    /**
     * One setup item: its name and [state], the [message]; "Open settings" starts [intent] while the
     * item is not ready. With [disclosure] the message opens and closes with a tap on the name.
     */
    @Composable
    @JvmStatic
    fun showStatusCard(kind: PermissionKind, message: String, state: PermissionState, intent: Intent?, disclosure: Boolean = false) {
        val context = LocalContext.current
        var open by remember { mutableStateOf(!disclosure) }
        Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
            Row(Modifier.fillMaxWidth().clickable(enabled = disclosure) { open = !open }, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(kindTitles[kind.ordinal]), style = MaterialTheme.typography.titleSmall)
                Text(
                    stringResource(stateLabels[state.ordinal]),
                    color = if (state == PermissionState.READY) MaterialTheme.colorScheme.primary
                        else if (state == PermissionState.BLOCKED) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            if (open) Text(message, style = MaterialTheme.typography.bodySmall)
            if (intent != null) {
                TextButton(onClick = { runCatching { context.startActivity(intent) } }) { Text(stringResource(R.string.permission_open_settings)) }
            }
        }
    }

    private val kindTitles = listOf(
        R.string.permission_kind_reader, R.string.permission_kind_battery, R.string.permission_kind_notifications,
        R.string.permission_kind_notif_access, R.string.permission_kind_parser, R.string.permission_kind_mode,
    )
    private val stateLabels = listOf(
        R.string.permission_state_ready, R.string.permission_state_optional, R.string.permission_state_attention,
        R.string.permission_state_blocked,
    )

    /**
     * The health of each part of the app as HealthMonitor keeps it (CardContentLambda2 runs it in a
     * card): one line a part that has reported, working or needing attention with its detail, live
     * as the parts report; a note while none has. Opening it takes the reader's heartbeat again.
     */
    @JvmStatic
    fun showHealthSection(context: Context, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) = composeOn(composer) {
        val states by HealthMonitor.states.collectAsState()
        LaunchedEffect(Unit) { HeartbeatJob(context)(this) }
        SectionTitle(stringResource(R.string.health_section_title))
        val parts = HealthComponent.entries.mapNotNull { c -> (states[c] ?: HealthMonitor.read(context, c))?.let { c to it } }
        if (parts.isEmpty()) Text(stringResource(R.string.rules_diagnostics_none), style = MaterialTheme.typography.bodySmall)
        for ((part, health) in parts) {
            Text(
                stringResource(R.string.rules_diagnostics_line, part.key,
                    stringResource(if (health.healthy) R.string.rules_healthy else R.string.rules_degraded), health.detail),
                color = if (health.healthy) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
