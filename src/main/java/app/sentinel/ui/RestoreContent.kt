@file:JvmName("AppComposablesKt")
@file:JvmMultifileClass

package app.sentinel.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ride.RestoreStage
import app.ui.BackupImportUiState
import app.ui.BackupImportViewModel
import app.ui.CardSectionRenderer
import app.ui.DoneState
import app.ui.PreviewContent
import app.ui.Refused
import app.ui.StageFailure
import com.galletia.ridesentinel.R

/**
 * The restore screen: the backup being read, the refusal of a file that is no backup, the
 * backup's contents with Restore and Cancel, the restore under way, and its outcome. [onBack]
 * closes the screen; [onFinish] opens the app once the data is restored.
 */
@Composable
internal fun SubscriptionScreenContent(viewModel: BackupImportViewModel, onBack: () -> Unit, onFinish: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        when (val s = state) {
            BackupImportUiState.Idle -> Text(stringResource(R.string.backup_reading))
            BackupImportUiState.Restoring -> Text(stringResource(R.string.backup_restoring))
            is Refused -> {
                Text(stringResource(s.problem.message), style = MaterialTheme.typography.titleMedium)
                if (s.detail.isNotEmpty()) Text(stringResource(R.string.backup_error_detail, s.detail))
                Button(onClick = onBack) { Text(stringResource(R.string.backup_close_action)) }
            }
            // The backup's origin and what it holds, with Restore and Cancel (the first commit's backup entry card).
            is PreviewContent -> CardSectionRenderer(s.contents.summarize(), { viewModel.restore() }, onBack, 11).invoke(null, currentComposer, 0)
            is DoneState -> {
                Text(stringResource(R.string.backup_restored), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.backup_safety_copy, s.safetyCopy.name))
                if (s.automaticTaps) Text(stringResource(R.string.backup_automatic_taps))
                Button(onClick = onFinish) { Text(stringResource(R.string.backup_open_app_action)) }
            }
            is StageFailure -> {
                val stage = stringResource(
                    if (s.stage == RestoreStage.SAFETY_COPY) R.string.backup_stage_safety_copy else R.string.backup_stage_restore,
                )
                Text(stringResource(R.string.backup_restore_failed, stage, s.message), style = MaterialTheme.typography.titleMedium)
                // Nothing was replaced before the safety copy existed.
                if (s.stage == RestoreStage.RESTORE) {
                    Text(stringResource(if (s.putBackFailed) R.string.backup_rollback_failed else R.string.backup_rolled_back))
                }
                s.safetyCopy?.let { Text(stringResource(R.string.backup_safety_copy, it.name)) }
                Button(onClick = onBack) { Text(stringResource(R.string.backup_close_action)) }
            }
        }
    }
}
