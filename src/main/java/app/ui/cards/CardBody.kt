package app.ui.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.components.BodyText
import app.components.Components
import app.components.SectionTitle
import app.telemetry.TelemetryConfig
import com.galletia.ridesentinel.R

/**
 * The app card's body: the app's name and the version it reports (the lines above the release
 * card, as on the About page).
 */
@Composable
fun CardBody() {
    SectionTitle(stringResource(R.string.app_name))
    BodyText(stringResource(R.string.feedback_version, Components.formatVersion(TelemetryConfig().versionName)))
}
