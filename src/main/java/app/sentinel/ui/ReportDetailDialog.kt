@file:JvmName("AppComposablesKt")
@file:JvmMultifileClass

package app.sentinel.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.DayReport
import app.market.MarketRegistry
import app.market.TextWalker
import com.galletia.ridesentinel.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * One day of the earnings ledger in a dialog ([title] over the day's date in [zone]): earned,
 * tips, hours and trips, each platform's share, and the goals reached so far. [onDismiss] closes
 * it; [onGoals] opens the goals (its second button).
 */
@Composable
fun ReportDetailDialog(report: DayReport, title: String, zone: ZoneId, onDismiss: () -> Unit, onGoals: () -> Unit) {
    val market = MarketRegistry.currentMarket
    fun money(cents: Long) = TextWalker.formatFare(cents / 100.0, market, 2)
    val s = report.summary
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(Instant.ofEpochMilli(report.dayStartMs).atZone(zone).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)))
                Text(stringResource(R.string.day_report_earned, money(s.earningsCents)))
                Text(stringResource(R.string.day_report_tips, money(s.tipsCents)))
                Text(stringResource(R.string.day_report_hours, String.format(Locale.getDefault(), "%.1f", s.hoursMs / 3_600_000.0), s.trips))
                for (bar in report.platformBars) {
                    Text(stringResource(R.string.day_report_platform, bar.platform.label, money(bar.cents), Math.round(bar.share * 100).toInt()))
                }
                val goals = listOf(R.string.goal_daily to report.goals.daily, R.string.goal_shift to report.goals.shift, R.string.goal_weekly to report.goals.weekly)
                for ((label, ratio) in goals) {
                    if (ratio != null) Text(stringResource(R.string.day_report_goal, stringResource(label), Math.round(ratio * 100).toInt()))
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.dialog_close)) } },
        dismissButton = { TextButton(onClick = onGoals) { Text(stringResource(R.string.earnings_cost_per_distance)) } },
    )
}
