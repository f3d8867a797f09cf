package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.components.ActionButton
import app.components.HintText
import app.components.SwitchRow
import app.components.SettingsCard as SectionCard
import app.market.MarketRegistry
import app.ride.Thresholds
import com.galletia.ridesentinel.R
import java.util.Locale
import org.json.JSONObject
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.ride.SettingsRepository
import kotlinx.coroutines.launch

// The score card's names (ScoreSectionContent) for the fields of Thresholds that SCORE_TUNING and
// STRANDING_ZONES gate (SettingsApplier), and the change each of its controls makes.

/** The score an offer needs to be taken (30..70). */
val Thresholds.scoreCutoff: Double get() = acceptScoreCutoff

/** The pickup distance's weight. */
val Thresholds.nearDistanceWeight: Double get() = wPickup

/** The pay per distance's weight. */
val Thresholds.farDistanceWeight: Double get() = wPerKm

/** The pay per hour's weight. */
val Thresholds.shortTimeWeight: Double get() = wPerHour

/** The drop-off area's demand weight (its stranding risk taken away). */
val Thresholds.longTimeWeight: Double get() = wZone

/** The flat bonus of a priority offer. */
val Thresholds.minorBonus: Double get() = bonusPriority

/** The bonus of a big-ticket offer. */
val Thresholds.majorBonus: Double get() = bonusBigTicket

/** Whether the stranding risk counts in the score. */
val Thresholds.strandingZones: Boolean get() = useStranding

/** The zone-id → label overrides, as JSON. */
val Thresholds.zoneSettings: String get() = zoneOverridesJson

/** The market's distance unit ("km" or "mi"). */
fun distanceUnitLabel(): String = MarketRegistry.currentMarket.unit.label

private fun whole(value: Double): String = String.format(Locale.getDefault(), "%.0f", value)
fun formatCutoff(value: Double): String = whole(value)
fun formatNearDistance(value: Double): String = whole(value)
fun formatFarDistance(value: Double): String = whole(value)
fun formatShortTime(value: Double): String = whole(value)
fun formatLongTime(value: Double): String = whole(value)
fun formatMinorBonus(value: Double): String = String.format(Locale.getDefault(), "%.1f", value)
fun formatMajorBonus(value: Double): String = String.format(Locale.getDefault(), "%.1f", value)

/**
 * One score control's change, the first commit's settings edit group ([SettingsUpdater2]) under
 * the name the score card gives it: codes 15..21 are the sliders (cutoff, pickup, per km, per
 * hour, demand, priority bonus, big-ticket bonus); 22 the stranding editor's zone labels (a map
 * of zone id to label, stored as JSON).
 */
@Suppress("UNCHECKED_CAST")
internal fun ThresholdUpdate(thresholds: Thresholds, onChange: (Thresholds) -> Unit, editState: MutableState<Thresholds>, code: Int): (Any?) -> Unit =
    SettingsUpdater2(thresholds, onChange as (Any?) -> Unit, editState as MutableState<String>, code)

/**
 * The stranding part of the score: whether its risk counts (stored at once), and the zone labels
 * set for the drop-off areas, each of which can be removed ([onChange] gets the labels left).
 */
@Composable
fun StrandingZoneEditor(useStranding: Boolean, overridesJson: String, onChange: (Any?) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    SwitchRow(stringResource(R.string.score_use_stranding), useStranding, { on ->
        scope.launch { SettingsRepository(context.applicationContext).collectSettings { s -> s.copy(useStranding = on) } }
    })
    val overrides = runCatching { JSONObject(overridesJson) }.getOrDefault(JSONObject())
    val zones = overrides.keys().asSequence().associateWith { overrides.optString(it) }
    for ((zone, label) in zones) {
        HintText(stringResource(R.string.score_zone_override, zone, label))
        ActionButton(stringResource(R.string.score_zone_override_remove), onClick = { onChange(zones - zone) })
    }
}

/** The Rules page's score and stranding cards, each locked without its licence feature. */
@Composable
internal fun ScoreSettingsSection(settings: Thresholds, editState: MutableState<Any?>, save: (Any?) -> Unit) {
    val license = rememberLicense()
    @Suppress("UNCHECKED_CAST")
    val edit = editState as MutableState<Thresholds>
    SectionCard { ScoreSectionContent(license, settings, save, edit) }
    SectionCard { StrandingZonesContent(license, settings, save, edit) }
}
