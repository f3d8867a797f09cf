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

/**
 * The About page: the app's name, its version (the one the app reports, TelemetryConfig's) and the
 * release card of that version (what's new, the thanks line).
 */
@Composable
fun AboutScreen() {
    val version = Components.formatVersion(TelemetryConfig().versionName)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle(stringResource(R.string.app_name))
        BodyText(stringResource(R.string.feedback_version, version))
        SettingsCard {
            SectionTitle(stringResource(R.string.release_card_title, version))
            BodyText(stringResource(R.string.release_card_body))
            ColoredText(stringResource(R.string.release_card_footer), AppTheme.colors.tertiary)
        }
    }
}
