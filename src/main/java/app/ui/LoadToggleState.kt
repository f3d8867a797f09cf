/*
 * On first composition, refreshes the repository and only then reads isEnabled into the shared
 * state, so the value reflects the refresh.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.ride.ToggleRepository

/** Loads the initial toggle value from the repository. */
@Composable
fun LoadToggleState(
    settingsRepo: ToggleRepository,
    toggled: MutableState<Boolean>,
) {
    LaunchedEffect(Unit) {
        settingsRepo.refresh()
        toggled.value = settingsRepo.isEnabled()
    }
}
