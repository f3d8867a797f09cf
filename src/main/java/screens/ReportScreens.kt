package screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.components.ActionRow
import app.components.HintText
import app.components.SwitchRow
import app.components.call
import app.components.composeOn
import app.decline.FeatureFlags
import com.galletia.ridesentinel.R
import java.text.DateFormat
import java.util.Date

/** The map-report block's rows as the lowered section calls them (app/actions/ReportSectionLambda.kt kind 1). */
object ReportScreens {
    /** An on/off row: (title, subtitle, checked, onToggle). */
    fun switchRow(title: String, subtitle: String, checked: Boolean, onToggle: Function1<*, *>, composer: Composer, changed: Int) =
        composeOn(composer) { SwitchRow(title, checked, { call(onToggle, it) }, subtitle) }

    /**
     * How [option] last went, from the features' record ([states]): its last failure when that is
     * newer than its last success, else its last success, else that it has not run yet.
     */
    fun optionRow(states: PlatformSettings, option: FeatureFlags, composer: Composer, changed: Int) = composeOn(composer) {
        val state = states[option]
        val ok = state?.lastOk
        val fail = state?.lastFail
        val time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        val text = when {
            fail != null && (ok == null || fail.atMs > ok.atMs) ->
                stringResource(R.string.map_reports_cone_failed, time.format(Date(fail.atMs)), fail.detail)
            ok != null -> stringResource(R.string.map_reports_cone_ok, time.format(Date(ok.atMs)))
            else -> stringResource(R.string.map_reports_cone_never)
        }
        HintText(text)
    }

    /** One row per stored capture ([options], their headers); a tap hands the header to [onReplay]. */
    fun replayPanel(options: List<*>, onReplay: Function1<*, *>, composer: Composer, changed: Int) = composeOn(composer) {
        for (option in options) {
            ActionRow(stringResource(R.string.map_reports_replay, option.toString()), { call(onReplay, option) })
        }
    }
}
