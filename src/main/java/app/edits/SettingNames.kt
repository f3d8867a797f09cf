package app.edits

import app.ride.Thresholds

// Stored fields under the names the first commit's edit groups (app.ui.FlagUpdater,
// app.ui.SettingsUpdater) give them.

/** The auto-directions switch ([Thresholds.autoDirections]), as FlagUpdater 28 names it. */
fun Thresholds.copy(floatingButtonEnabled: Boolean): Thresholds = copy(autoDirections = floatingButtonEnabled)

/** Auto-tune's change threshold ([Thresholds.autoTuneMaxDeltaPct], a fraction), as SettingsUpdater 4 names it. */
fun Thresholds.copy(feePercent: Double): Thresholds = copy(autoTuneMaxDeltaPct = feePercent)
