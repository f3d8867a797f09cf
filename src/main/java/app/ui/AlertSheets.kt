package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.market.Market
import com.galletia.ridesentinel.R
import java.util.Locale

/** A message with its [detail] under a [title], closed by its one button (AlertLambdaContent kind 2). */
@Composable
fun showCloseSheet(title: String, message: String, detail: String, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClose) { Text(stringResource(R.string.action_close)) } },
        title = { Text(title) },
        text = {
            Column {
                Text(message)
                if (detail.isNotBlank()) Text(detail, style = MaterialTheme.typography.bodySmall)
            }
        },
    )
}

/**
 * The goal editor (AlertLambdaContent kind 4): the minimum per hour and per km in the [market]'s
 * currency; Save hands [onSave] the new [GoalTarget] (a field that is not a number keeps its goal).
 */
@Composable
fun showGoalEditor(market: Market, target: GoalTarget, onDismiss: () -> Unit, onSave: (Any?) -> Unit) {
    val fields = listOf(
        R.string.filter_min_per_hour to target.perHour,
        R.string.filter_min_per_km to target.perKm,
    ).map { (label, value) -> label to remember { mutableStateOf(String.format(Locale.US, "%.2f", value)) } }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton({
                val values = fields.map { (_, text) -> text.value.trim().replace(',', '.').toDoubleOrNull() }
                onSave(GoalTarget(values[0] ?: target.perHour, values[1] ?: target.perKm))
            }) { Text(stringResource(R.string.action_save)) }
        },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.action_cancel)) } },
        title = { Text(stringResource(R.string.goal_editor_title)) },
        text = {
            Column {
                fields.forEach { (label, text) ->
                    OutlinedTextField(text.value, { text.value = it }, label = { Text(stringResource(label, market.symbol)) }, singleLine = true)
                }
            }
        },
    )
}
