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
import app.earnings.Goals
import app.market.Market
import com.galletia.ridesentinel.R
import java.util.Locale

/** The goal targets (daily, per shift, weekly, in cents) as the goal editor and its pickers name them. */
typealias GoalTarget = Goals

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
 * The goal editor (AlertLambdaContent kind 4): the daily, shift and weekly targets in the
 * [market]'s currency; Save hands [onSave] the new [GoalTarget] (a blank field clears that goal).
 */
@Composable
fun showGoalEditor(market: Market, target: GoalTarget, onDismiss: () -> Unit, onSave: (Any?) -> Unit) {
    val fields = listOf(
        R.string.goal_daily to target.dailyCents,
        R.string.goal_shift to target.shiftCents,
        R.string.goal_weekly to target.weeklyCents,
    ).map { (label, cents) -> label to remember { mutableStateOf(cents?.let { String.format(Locale.US, "%.2f", it / 100.0) } ?: "") } }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton({
                val cents = fields.map { (_, text) -> text.value.trim().replace(',', '.').toDoubleOrNull()?.let { Math.round(it * 100) } }
                onSave(Goals(cents[0], cents[1], cents[2]))
            }) { Text(stringResource(R.string.action_save)) }
        },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.action_cancel)) } },
        title = { Text(stringResource(R.string.goal_editor_title)) },
        text = {
            Column {
                fields.forEach { (label, text) ->
                    OutlinedTextField(text.value, { text.value = it }, label = { Text(stringResource(label) + " (" + market.symbol + ")") }, singleLine = true)
                }
            }
        },
    )
}
