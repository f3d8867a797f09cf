package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R

/** Field label, button texts and the conflict warning of the import card. */
object CardSlots {
    val queryLabel: @Composable () -> Unit = { Text(stringResource(R.string.import_query_label)) }
    val searchContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.import_search)) }
    val pickContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.import_pick_file)) }
    val clearContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.import_clear)) }
    val cancelContent: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
    val conflictWarning: @Composable () -> Unit = {
        Text(
            stringResource(R.string.import_conflict_warning),
            Modifier.padding(10.dp),
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Texts of the city settings page: the turn-on confirmation and the feedback form. */
object SettingsSlots {
    val dialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.confirm_turn_on_title)) }
    val dialogText: @Composable () -> Unit = { Text(stringResource(R.string.confirm_turn_on_text)) }
    val retryLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_retry)) }
    val newRequestLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.feedback_new_request)) }
    val titleLabel: @Composable () -> Unit = { Text(stringResource(R.string.feedback_title_label)) }
    val detailsLabel: @Composable () -> Unit = { Text(stringResource(R.string.feedback_details_label)) }
}

/** Text of the feedback page's send button. */
val SendButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.feedback_send)) }

/** Text of the setup item card's button, which moves on to the next item. */
val ItemCardButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.setup_item_next)) }
