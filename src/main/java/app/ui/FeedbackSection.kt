/*
 * Switches between a settings panel and a full-screen feedback form using one caller-owned
 * boolean, and supplies a send button whose click handler is cached. The panel's callback sets
 * showFeedback to true, while the header's back action and the system back gesture both set it to
 * false.
 */
package app.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import app.components.PageHeader
import app.ui.FeedbackScreen as FeedbackForm

@Composable
fun FeedbackSection(
    showFeedback: MutableState<Boolean>,
    settings: SettingsRepository,
    onCollapse: () -> Unit,
    onExpand: () -> Unit,
    expanded: MutableState<Boolean>,
    onClearBack: () -> Unit,
    viewModel: ProfileRepository
) {
    if (showFeedback.value) {
        // This handler is registered only while the form is shown, so back presses on the settings
        // panel are not intercepted here.
        BackHandler { showFeedback.value = false }
        Column(Modifier.fillMaxSize().systemBarsPadding()) {
            PageHeader(stringResource(SettingsPage.FEEDBACK.titleRes), { showFeedback.value = false })
            Box(Modifier.weight(1f)) {
                FeedbackForm()
            }
        }
    } else {
        SettingsPanel(
            settings,
            onCollapse,
            onExpand,
            false,
            { expanded.value = true },
            onClearBack,
            { showFeedback.value = true },
            viewModel
        )
    }
}

@Composable
fun SendFeedbackButton(
    sending: MutableState<Boolean>,
    sent: MutableState<Boolean>,
    error: MutableState<String?>,
    message: MutableState<String>,
    scope: CoroutineScope,
    context: Context,
    subject: String
) {
    // The handler is rebuilt only when scope, context, subject or the sending state object
    // changes; sent, error and message stay as captured by the composition that first built it.
    val onClick = remember(scope, context, subject, sending) {
        SendFeedbackClick(sent, error, sending, message, scope, context, subject)
    }
    TextButton(onClick = onClick, content = SendButtonLabel)
}
