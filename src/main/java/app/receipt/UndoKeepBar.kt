package app.receipt

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.decline.PassTakeStats
import com.galletia.ridesentinel.R

/**
 * The bar under a changed rule (AlertLambdaContent kind 3): how many of the [stats]' past offers
 * the change turns from passed to taken and back, with Undo and Keep.
 */
@Composable
fun UndoKeepBar(stats: PassTakeStats, onUndo: () -> Unit, onKeep: () -> Unit, modifier: Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.undo_keep_summary, stats.passToTake + stats.takeToPass, stats.total, stats.passToTake, stats.takeToPass),
            Modifier.weight(1f),
        )
        TextButton(onUndo) { Text(stringResource(R.string.action_undo)) }
        TextButton(onKeep) { Text(stringResource(R.string.action_keep)) }
    }
}
