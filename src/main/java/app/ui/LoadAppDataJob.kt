/*
 * Records a vote for the tip's id through the settings store, using the application context.
 */
package app.ui

import android.content.Context
import app.ride.SettingsStore
import app.ride.Tip

internal suspend fun loadAppDataJob(
    context: Context,
    source: Tip,
) = SettingsStore.recordVote(context.applicationContext, source.id)
