/*
 * Renders a report form card with a banner chosen by status and title and body fields whose error
 * states come from detailFlags. Bug reports also get a logs opt-in and a preview button. Every
 * edit and action goes through SessionUiModel, and its state values drive what is shown. The send
 * button stays disabled while a send is running or while requested logs are still missing.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.ride.DetailFlag
import app.ride.StatusType
import app.theme.LocalAppColors
import app.components.ActionButton
import app.components.ColoredText as InfoText
import app.components.StatusBadge as StatusPill
import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope
import app.components.SettingsCard as RsCard
import com.galletia.ridesentinel.R

@Composable
fun StatusCard(
    status: StatusType,
    model: SessionUiModel,
    showValidation: Boolean,
    detailFlags: LinkedHashSet<DetailFlag>,
    detailProvider: ContentGateway,
    launch: CoroutineScope,
    deviceInfo: String,
    titleMaxLength: Int,
    bodyMaxLength: Int,
) {
    RsCard {
        // BUG gets the request banner; every other status gets the accept banner.
        StatusPill(
            stringResource(if (status == StatusType.BUG) R.string.status_request_banner else R.string.status_accept_banner)
        )
        Spacer(Modifier.height(12.dp))

        // The title shows an error only once showValidation is true, for either TITLE_SHORT or
        // TITLE_LONG. Its hint switches to the too-short text only for TITLE_SHORT, so a too-long
        // title keeps the limit hint while marked as an error.
        OutlinedTextField(
            value = model.title(),
            onValueChange = { model.onTitleChange(it) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = inputTextStyle(LocalTextStyle.current),
            label = { Text(stringResource(R.string.report_title_label)) },
            supportingText = {
                Text(
                    if (showValidation && detailFlags.contains(DetailFlag.TITLE_SHORT)) stringResource(R.string.report_title_too_short)
                    else stringResource(R.string.report_title_limit, titleMaxLength)
                )
            },
            isError = showValidation && (detailFlags.contains(DetailFlag.TITLE_SHORT) || detailFlags.contains(
                DetailFlag.TITLE_LONG
            )),
            singleLine = true,
        )
        Spacer(Modifier.height(6.dp))
        // Unlike the title, the body error and its too-long hint ignore showValidation and appear
        // as soon as DETAILS_LONG is in the set. The field grows from four to ten lines.
        OutlinedTextField(
            value = model.body(),
            onValueChange = { model.onBodyChange(it) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = inputTextStyle(LocalTextStyle.current),
            label = { Text(stringResource(R.string.report_details_label)) },
            supportingText = {
                if (detailFlags.contains(DetailFlag.DETAILS_LONG)) Text(stringResource(R.string.report_details_too_long, bodyMaxLength))
                else Text(stringResource(R.string.report_details_limit, bodyMaxLength))
            },
            isError = detailFlags.contains(DetailFlag.DETAILS_LONG),
            maxLines = 10,
            minLines = 4,
        )

        // Bug reports offer attaching logs
        if (status == StatusType.BUG) {
            Spacer(Modifier.height(6.dp))
            // The whole row is toggleable with a checkbox role, so tapping anywhere flips
            // includeLogs through the model along with the gateway and scope. The Checkbox has
            // onCheckedChange set to null, so it does not take clicks itself. Toggling is disabled
            // while a send is running, and the 48dp minimum height keeps the touch target usable.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .toggleable(
                        value = model.includeLogs.value,
                        enabled = !model.sending.value,
                        role = Role.Checkbox,
                        onValueChange = { model.onIncludeLogsChange(it, detailProvider, launch) }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = model.includeLogs.value, onCheckedChange = null)
                Spacer(Modifier.width(8.dp))
                Column(Modifier.weight(1f)) {
                    Text(stringResource(2131755482), style = MaterialTheme.typography.titleSmall)
                    StatusPill(stringResource(2131755483))
                }
            }
            // Preview goes through the model with the same gateway and scope used for collecting
            // logs.
            TextButton(onClick = { model.previewLogs(detailProvider, launch) }) {
                Text(stringResource(R.string.report_preview_logs))
            }
        }
        Spacer(Modifier.height(6.dp))
        // Shows a fixed version label formatted through versionLabel into a string resource.
        StatusPill(stringResource(2131755520, versionLabel("4.62")))

        // The result message appears only once the model holds a non-null result, which
        // resultMessageRes maps to a string resource.
        val result = model.result.value
        if (result != null) {
            Spacer(Modifier.height(10.dp))
            InfoText(stringResource(resultMessageRes(result)), LocalAppColors.current.muted)
        }
        Spacer(Modifier.height(12.dp))

        // Sending waits until requested logs have been collected
        val logsMissing = status == StatusType.BUG && model.includeLogs.value && model.logs.value == null
        // Sending takes precedence over missing logs, which takes precedence over the default
        // label. The button is enabled only when neither holds, and submitting passes deviceInfo
        // and the scope to the model.
        ActionButton(
            stringResource(if (model.sending.value) 2131755515 else if (logsMissing) 2131755506 else 2131755513),
            onClick = { model.submit(deviceInfo, launch) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !model.sending.value && !logsMissing,
        )
    }
}
