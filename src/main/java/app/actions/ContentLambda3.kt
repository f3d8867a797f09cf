package app.actions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.components.BodyText
import app.components.HintText
import app.components.SectionTitle
import app.components.composeOn
import app.decline.AcceptDecision
import app.decline.OfferReport
import com.galletia.ridesentinel.R

/**
 * The setup check's details card ([kind] 11 of the setup screen's lambda group; the screen
 * imports it as ContentLambda in its three-argument form): a title naming how many captures
 * looked like an offer, and, while [expanded], one line per case: the judged ones with their
 * verdict, the others with why they were not read. The Details button folds the list.
 */
class ContentLambda3(
    private val kind: Int,
    private val report: OfferReport,
    private val expanded: MutableState<Any?>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(column: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val open = expanded.value == true
        composeOn(composer) {
            SectionTitle(stringResource(R.string.setup_check_cases, report.count))
            TextButton(onClick = { expanded.value = !open }) { Text(stringResource(R.string.button_details)) }
            if (open) {
                for (case in report.cases) {
                    val error = case.error
                    if (error != null) {
                        HintText(stringResource(R.string.setup_check_case_failed, case.label, error))
                    } else {
                        // Replay counts AcceptDecision as accepted and every other decision as a pass.
                        val verdict = stringResource(if (case.decision is AcceptDecision) R.string.verdict_good else R.string.offer_outcome_passed)
                        BodyText("${case.label}: $verdict")
                    }
                }
            }
        }
    }
}
