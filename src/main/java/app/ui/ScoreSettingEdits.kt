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
 * One score control's change: [thresholds] with that control's field set, shown at once through
 * [editState] and saved through [onChange]. Codes 15..21 are the sliders (cutoff, pickup, per km,
 * per hour, demand, priority bonus, big-ticket bonus); 22 is the stranding editor, which hands a
 * Boolean (count the stranding risk) or the overrides' JSON.
 */
internal class ThresholdUpdate(
    private val thresholds: Thresholds,
    private val onChange: (Thresholds) -> Unit,
    private val editState: MutableState<Thresholds>,
    private val code: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val next = when (code) {
            15 -> thresholds.copy(acceptScoreCutoff = value as Double)
            16 -> thresholds.copy(wPickup = value as Double)
            17 -> thresholds.copy(wPerKm = value as Double)
            18 -> thresholds.copy(wPerHour = value as Double)
            19 -> thresholds.copy(wZone = value as Double)
            20 -> thresholds.copy(bonusPriority = value as Double)
            21 -> thresholds.copy(bonusBigTicket = value as Double)
            else -> if (value is Boolean) thresholds.copy(useStranding = value) else thresholds.copy(zoneOverridesJson = value as String)
        }
        editState.value = next
        onChange(next)
    }
}

/**
 * The stranding part of the score: whether its risk counts, and the zone labels set for the
 * drop-off areas, each of which can be removed (the rest of the JSON is kept).
 */
@Composable
fun StrandingZoneEditor(useStranding: Boolean, overridesJson: String, onChange: (Any?) -> Unit) {
    SwitchRow(stringResource(R.string.score_use_stranding), useStranding, { on -> onChange(on) })
    val overrides = runCatching { JSONObject(overridesJson) }.getOrDefault(JSONObject())
    for (zone in overrides.keys().asSequence().toList()) {
        HintText(stringResource(R.string.score_zone_override, zone, overrides.optString(zone)))
        ActionButton(stringResource(R.string.score_zone_override_remove), onClick = {
            onChange(JSONObject(overrides.toString()).apply { remove(zone) }.toString())
        })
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
