/*
 * Collects the repository's settings through a FieldFormatter built from query and 8.
 */
package app.ui

import app.actions.FieldFormatter
import app.ride.SettingsRepository

class SubmitCaptureRequest(
    private val repo: SettingsRepository,
    private val query: String,
) {
    suspend fun run() = repo.collectSettings(FieldFormatter(query, 8))
}
