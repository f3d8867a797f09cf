package app.support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.decline.BlockStatus
import app.decline.FeatureStatus
import com.galletia.ridesentinel.R

/**
 * The readiness of each feature ([items], ReadinessEvaluator's reading): ready, or blocked with
 * its reason (in the error colour). While [loading] the reading waits for the settings.
 * [onOpen], when given, makes each line open its detail.
 */
@Composable
fun ReadinessPanel(items: List<FeatureStatus>, loading: Boolean, onOpen: ((FeatureStatus) -> Unit)?) {
    Column {
        if (loading) {
            Text(stringResource(R.string.readiness_checking), style = MaterialTheme.typography.bodySmall)
            return@Column
        }
        for (item in items) {
            val ready = item.readiness == BlockStatus.READY
            val text = if (ready) stringResource(R.string.readiness_item_ready, item.feature.key)
                else stringResource(R.string.readiness_item_blocked, item.feature.key, item.reason?.key ?: "")
            val modifier = Modifier.padding(vertical = 2.dp)
            Text(
                text,
                if (onOpen == null) modifier else modifier.clickable { onOpen(item) },
                color = if (ready) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
