package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.ride.SettingsRepository

/** Loads whether an API key is stored into [apiKeyConfigured]. */
@Composable
internal fun BooleanValueLoader(settings: SettingsRepository, apiKeyConfigured: MutableState<Boolean>) {
    LaunchedEffect(settings) {
        // Runs on the composition's context, not IO, and repeats when settings changes.
        apiKeyConfigured.value = settings.hasApiKey()
    }
}
