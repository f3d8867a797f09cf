package app.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.BodyText
import app.components.ColoredText
import app.components.Components
import app.components.SectionTitle
import app.components.SettingsCard
import app.theme.AppTheme
import app.telemetry.TelemetryConfig
import com.galletia.ridesentinel.R
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import app.model.ReleaseInfo
import app.ride.Defaults
import app.ui.OfferSettingsLambda
import app.ui.PendingNavigation
import app.components.ActionRow
import java.util.Locale

/**
 * The About page: the app's name, its version (the one the app reports, TelemetryConfig's) and the
 * release card of that version (what's new, the thanks line); then the update notice.
 */
@Composable
fun AboutScreen(onClose: () -> Unit = {}) {
    val version = Components.formatVersion(TelemetryConfig().versionName)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle(stringResource(R.string.app_name))
        BodyText(stringResource(R.string.feedback_version, version))
        SettingsCard {
            SectionTitle(stringResource(R.string.release_card_title, version))
            BodyText(stringResource(R.string.release_card_body))
            ColoredText(stringResource(R.string.release_card_footer), AppTheme.colors.tertiary)
        }
        // The update notice and the server's notes (OfferSettingsLambda kind 7) from the start-up config check.
        val config by Defaults.configState.collectAsState()
        val notes = config?.notes
        SettingsCard { OfferSettingsLambda(config?.latestVersion, notes?.let { ReleaseInfo(it.version) }, notes?.localize(Locale.getDefault().toLanguageTag()), onClose).invoke(this, currentComposer, 0) }
        // The release notes of every version (the what's-new page, opened through the pending flag).
        ActionRow(stringResource(R.string.release_notes_row), { PendingNavigation.flagB.value = true })
    }
}
