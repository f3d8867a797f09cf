/*
 * Builds two license-gated panels of score settings. Each checks license.allows for its feature
 * and, when the feature is denied, shows LockedFeatureNotice and returns early. Otherwise
 * ScoreSectionContent draws seven sliders, each bound to one Thresholds field with its own range
 * and formatter. StrandingZonesContent draws a heading and a zone editor. Every edit goes through
 * a ThresholdUpdate that holds the current thresholds, onChange, editState and its own integer
 * code, 15 to 22.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.components.SettingsSlider
import app.ride.Feature
import app.ride.LicenseSnapshot
import app.ride.Thresholds
import app.components.SectionHeader as GroupSubtitle

@Composable
fun ColumnScope.ScoreSectionContent(
    license: LicenseSnapshot,
    thresholds: Thresholds,
    onChange: (Thresholds) -> Unit,
    editState: MutableState<Thresholds>
) {
    // Because of the early return, a denied license composes no sliders and remembers no
    // callbacks.
    if (!license.allows(Feature.SCORE_TUNING)) {
        LockedFeatureNotice()
        return
    }
    // The cutoff slider runs from 30.0 to 70.0. Its callback is rebuilt whenever thresholds or
    // onChange change, so each edit starts from the latest Thresholds.
    SettingsSlider(
        stringResource(2131756054),
        thresholds.scoreCutoff,
        30.0,
        70.0,
        ::formatCutoff,
        onValueChange = remember(thresholds, onChange) { ThresholdUpdate(thresholds, onChange, editState, 15) }
    )
    // The label string is formatted with distanceUnitLabel(), and both distance weights share the
    // 0.0 to 60.0 range.
    SettingsSlider(
        stringResource(2131756155, distanceUnitLabel()),
        thresholds.nearDistanceWeight,
        0.0,
        60.0,
        ::formatNearDistance,
        onValueChange = remember(thresholds, onChange) { ThresholdUpdate(thresholds, onChange, editState, 16) }
    )
    SettingsSlider(
        stringResource(2131756156, distanceUnitLabel()),
        thresholds.farDistanceWeight,
        0.0,
        60.0,
        ::formatFarDistance,
        onValueChange = remember(thresholds, onChange) { ThresholdUpdate(thresholds, onChange, editState, 17) }
    )
    // The short and long time weights use the same 0.0 to 60.0 range as the distance weights.
    SettingsSlider(
        stringResource(2131756158),
        thresholds.shortTimeWeight,
        0.0,
        60.0,
        ::formatShortTime,
        onValueChange = remember(thresholds, onChange) { ThresholdUpdate(thresholds, onChange, editState, 18) }
    )
    SettingsSlider(
        stringResource(2131756157),
        thresholds.longTimeWeight,
        0.0,
        60.0,
        ::formatLongTime,
        onValueChange = remember(thresholds, onChange) { ThresholdUpdate(thresholds, onChange, editState, 19) }
    )
    // The minor and major bonuses have a narrower range, 0.0 to 15.0.
    SettingsSlider(
        stringResource(2131756048),
        thresholds.minorBonus,
        0.0,
        15.0,
        ::formatMinorBonus,
        onValueChange = remember(thresholds, onChange) { ThresholdUpdate(thresholds, onChange, editState, 20) }
    )
    SettingsSlider(
        stringResource(2131756047),
        thresholds.majorBonus,
        0.0,
        15.0,
        ::formatMajorBonus,
        onValueChange = remember(thresholds, onChange) { ThresholdUpdate(thresholds, onChange, editState, 21) }
    )
}

@Composable
fun ColumnScope.StrandingZonesContent(
    license: LicenseSnapshot,
    thresholds: Thresholds,
    onChange: (Thresholds) -> Unit,
    editState: MutableState<Thresholds>
) {
    // Uses the same gate pattern as above, checked against the STRANDING_ZONES feature.
    if (!license.allows(Feature.STRANDING_ZONES)) {
        LockedFeatureNotice()
        return
    }
    GroupSubtitle(stringResource(2131756162))
    // The editor receives both the zone list and the zone settings from one Thresholds, along with
    // a remembered callback carrying code 22.
    StrandingZoneEditor(
        thresholds.strandingZones,
        thresholds.zoneSettings,
        remember(thresholds, onChange) { ThresholdUpdate(thresholds, onChange, editState, 22) }
    )
}
