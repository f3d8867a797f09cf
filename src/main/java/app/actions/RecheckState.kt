package app.actions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.components.BodyText
import app.components.SectionTitle
import app.components.composeOn
import app.decline.OfferReport
import com.galletia.ridesentinel.R

/**
 * The setup check's result card for [report]: how many captures were read again, parsed and
 * failed, and how the parsed ones were judged. [group] is the card's index in the setup screen's
 * lambda group.
 */
@Suppress("UNUSED_PARAMETER")
fun recheckState(report: OfferReport, group: Int): Function3<ColumnScope, Composer, Int, Unit> = { _, composer, changed ->
    if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composeOn(composer) {
            SectionTitle(stringResource(R.string.setup_check_title))
            BodyText(stringResource(R.string.map_reports_replayed, report.totalCaptures, report.parsed, report.failedParse))
            BodyText(stringResource(R.string.setup_check_decided, report.accepted, report.rejected))
        }
    }
}
