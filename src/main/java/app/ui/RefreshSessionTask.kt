/*
 * Submits the view model's title and body through ScreenScanLambda and updates the view model with
 * the outcome. A reference is attached only when forceRefresh is set, and then only once the
 * telemetry event has been posted for it; lastKey records which reference was already posted, so a
 * retry with the same reference skips posting. On success the form is reset and a fresh reference
 * is generated; each failure maps to an error kind. busy is cleared on every exit path.
 */
package app.ui

import app.decline.FeedbackIds
import app.offer.ScreenScanLambda
import app.telemetry.TelemetryEvent
import app.ride.MirrorResult as ApiResult
import app.ride.MirrorResult.InvalidField
import app.ride.ReportInputs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshSessionTask(
    private val viewModel: SessionViewModel,
    private val forceRefresh: Boolean,
    private val session: TelemetryEvent?,
    private val token: String,
) {
    suspend fun run() {
        val currentReference = viewModel.reference.value
        val referenceToSave =
            when {
                !forceRefresh -> null
                // This reference was already posted, so it is reused without posting again.
                viewModel.lastKey.value == currentReference -> currentReference
                session != null &&
                    withContext(Dispatchers.IO) { TelemetryEventPoster(session).post() } -> {
                    viewModel.lastKey.value = currentReference
                    currentReference
                }
                else -> {
                    viewModel.setError(ErrorKind.DIAGNOSTICS)
                    viewModel.busy.value = false
                    return
                }
            }
        when (val result = fetchResult(referenceToSave)) {
            is ApiResult.Success -> {
                viewModel.hint.value = result.a
                viewModel.enabled.value = referenceToSave != null
                viewModel.title.value = ""
                viewModel.body.value = ""
                viewModel.visible.value = false
                viewModel.submitting.value = false
                viewModel.pending.value = null
                // Clearing lastKey together with the new reference means the next forced submit
                // posts telemetry again.
                viewModel.lastKey.value = null
                viewModel.reference.value = FeedbackIds.generateId()
            }
            ApiResult.RateLimited -> viewModel.setError(ErrorKind.RATE)
            ApiResult.Offline -> viewModel.setError(ErrorKind.OFFLINE)
            is InvalidField -> viewModel.setError(ErrorKind.INVALID)
            else -> viewModel.setError(ErrorKind.GENERIC)
        }
        viewModel.busy.value = false
    }

    private suspend fun fetchResult(referenceToSave: String?): ApiResult<String> =
        ReportInputs.withIoContext(
            ScreenScanLambda(
                viewModel.settings,
                viewModel.title.value,
                viewModel.body.value,
                ReportInputs.normalizeLocale(token),
                referenceToSave,
                4,
            ),
        )
}
