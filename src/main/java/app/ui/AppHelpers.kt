package app.ui

import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import app.actions.AlertScreenLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.SectionTitle
import app.components.SettingsCard
import app.ride.FeedbackKind
import app.ride.ReportInputs
import com.galletia.ridesentinel.R
import kotlinx.coroutines.launch

/** The app's own composables that lowered code calls with an explicit composer. */
object AppHelpers {
    /** The Feedback page ([FeedbackScreen]), in the lowered form. */
    @JvmStatic
    fun ShowFeedbackScreen(changed: Int, composer: Composer) {
        val body: @Composable () -> Unit = { FeedbackScreen() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, changed)
    }

    /** A line of secondary text, shown only when there is something to show (not blank). */
    @Composable
    @JvmStatic
    fun ShowOptionalText(text: String) {
        if (text.isNotBlank()) app.components.HintText(text)
    }

    /** Starts [request] on [scope] and hands its answer to [callback]. */
    @JvmStatic
    fun launchAction(scope: kotlinx.coroutines.CoroutineScope, request: app.model.ActionRequest, callback: (Any?) -> Unit) =
        scope.launch { callback(request.run()) }

    /** A vouch code handed over with its session: taken up like an opened vouch link while it has not expired (0: no expiry). */
    @JvmStatic
    fun applyCode(context: android.content.Context, code: String, expiresAt: Long) {
        if (expiresAt == 0L || expiresAt > System.currentTimeMillis()) app.account.DeepLinkHandler.pendingCode.value = code
    }
}

/**
 * The Feedback page: the report form (a problem report or an idea, [StatusCard]), then the
 * user's own reports and the feature board, where each item takes a vote.
 */
@Composable
fun FeedbackScreen() {
    val model = remember { SessionViewModel() }
    val scope = rememberCoroutineScope()
    LaunchedEffect(model) { model.loadBoards() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp)) {
        if (model.visible.value) {
            Row {
                TextButton(onClick = { model.settings = FeedbackKind.BUG }) { Text(stringResource(R.string.status_request_banner)) }
                TextButton(onClick = { model.settings = FeedbackKind.FEATURE }) { Text(stringResource(R.string.status_accept_banner)) }
            }
            StatusCard(
                model.settings, model, model.submitting.value, ReportInputs.collectErrors(model.title.value, model.body.value),
                DiagnosticLogGateway, scope, "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}", 100, 2000,
            )
            // The preview: the first commit's AlertScreenLambda kind 8 (what the report sends, then the log).
            if (model.preview.value) {
                val close = { model.preview.value = false }
                AlertDialog(close, { TextButton(close) { Text(stringResource(R.string.close)) } },
                    title = { Text(stringResource(R.string.report_preview_logs)) },
                    text = { AlertScreenLambda(model.previewed.value, 8)(currentComposer, 0) })
            }
        } else {
            Text(stringResource(R.string.feedback_sent))
            TextButton(onClick = { model.visible.value = true }) { Text(stringResource(R.string.feedback_create)) }
        }
        if (model.mine.value.isNotEmpty()) {
            SectionTitle(stringResource(R.string.feedback_mine_title))
            for (ticket in model.mine.value) Text("${ticket.title} · ${ticket.status.key}")
        }
        SectionTitle(stringResource(R.string.feedback_board_title))
        for (item in model.board.value) {
            SettingsCard {
                Text(item.title, style = MaterialTheme.typography.titleSmall)
                if (item.summary.isNotBlank()) Text(item.summary, style = MaterialTheme.typography.bodySmall)
                Row {
                    Text(stringResource(R.string.feedback_votes, item.votes))
                    TextButton(onClick = { model.vote(item.id, scope) }) { Text(stringResource(R.string.feedback_vote)) }
                }
            }
        }
    }
}
