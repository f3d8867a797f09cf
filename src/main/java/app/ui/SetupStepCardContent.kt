/*
 * Draws one SetupStep inside a column. First comes a row with a status mark, then the title, the
 * reason and an optional done detail, plus a badge for optional steps. Below it sit the main
 * action button, an optional note and an optional secondary button. The accent colour tints only
 * the mark, and the done detail uses the palette's success colour. Theme styles are read through
 * the private extension properties at the end.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R
import app.theme.AppColors as ColorPalette
import app.components.HintText as SupportingText

/** The body of one setup step: status dot + title row, the why line, and action buttons. */
@Composable
internal fun ColumnScope.SetupStepCardContent(
    step: SetupStep,
    accent: Color,
    p: ColorPalette,
) {
    // Status mark, title column and, for optional steps, a badge on one row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Done is checked first: a done step shows ✓ whether required or not, a pending required
        // step shows • and a pending optional one shows –. The fixed 24dp width keeps titles
        // aligned across cards.
        Text(
            text = if (step.done) "✓" else if (step.required) "•" else "–",
            color = accent,
            style = MaterialTheme.typography.g,
            modifier = Modifier.width(24.dp),
        )
        Spacer(Modifier.width(8.dp))
        // Weight 1f gives the title column the width left after the mark, the spacer and any
        // badge.
        Column(Modifier.weight(1f)) {
            Text(
                text = stringResource(step.titleRes),
                style = MaterialTheme.typography.h,
                color = MaterialTheme.colorScheme.q,
            )
            SupportingText(
                text = stringResource(step.whyRes),
            )
            // The detail line needs both done and a non-null doneDetail, so a pending step never
            // shows its detail.
            if (step.done && step.doneDetail != null) {
                Text(
                    text = step.doneDetail,
                    style = MaterialTheme.typography.k,
                    color = p.success,
                )
            }
        }
        // Optional steps get the badge whether or not they are done.
        if (!step.required) {
            Spacer(Modifier.width(8.dp))
            TextButtonComponent(
                text = stringResource(R.string.setup_step_not_done),
                contentColor = MaterialTheme.colorScheme.s,
            )
        }
    }
    // The main action is hidden only when the step is done and has no detail line.
    if (!step.done || step.doneDetail != null) {
        Spacer(Modifier.height(10.dp))
        // Optional steps get an outlined button and required ones a filled button. Enabled comes
        // from the step, which defaults to true.
        ButtonComponent(
            onClick = step.onAction,
            text = stringResource(step.actionRes),
            enabled = step.enabled,
            modifier = Modifier.fillMaxWidth(),
            outlined = !step.required,
            minHeight = 48.dp,
        )
    }
    // The note is shown whenever it is set, independent of done.
    step.note?.let {
        Spacer(Modifier.height(10.dp))
        SupportingText(text = it)
    }
    step.secondaryRes?.let { secondary ->
        Spacer(Modifier.height(8.dp))
        // Always outlined and given no enabled value, unlike the main action.
        ButtonComponent(
            onClick = step.onSecondary,
            text = stringResource(secondary),
            modifier = Modifier.fillMaxWidth(),
            outlined = true,
            minHeight = 48.dp,
        )
    }
}

// R8's names of the theme's text styles and colours that this card reads.
private val Typography.g: TextStyle get() = titleLarge
private val Typography.h: TextStyle get() = titleMedium
private val Typography.k: TextStyle get() = bodyMedium
private val ColorScheme.q: Color get() = onSurface
private val ColorScheme.s: Color get() = onSurfaceVariant
