package app.setup

import android.content.Context
import app.ride.SettingsRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the assist mode named by [modeName] (a requested `app.ride.AssistMode` name) in the
 * settings; a name that is not a mode throws IllegalArgumentException.
 */
class AssistMode(
    private val context: Context,
    private val modeName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mode = app.ride.AssistMode.valueOf(modeName)
        SettingsRepository(context).collectSettings { it.copy(assistMode = mode) }
    }
}
