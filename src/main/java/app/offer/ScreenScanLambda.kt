package app.offer

import app.data.parse.FieldMapper
import app.ride.FeedbackKind
import app.ride.MirrorApi
import app.ride.MirrorResult
import app.ride.ReportInputs
import java.io.IOException

/**
 * The report submit that [app.ui.RefreshSessionTask] runs on the IO dispatcher (lambda kind 4,
 * the only kind the tree builds): posts the report body ([ReportInputs.buildReport]) to
 * `POST /api/feedback` and maps the answer to the new report's id. A server that cannot be
 * reached gives [MirrorResult.Offline].
 */
class ScreenScanLambda(
    private val kind: FeedbackKind,
    private val title: String,
    private val details: String,
    private val locale: String,
    private val diagnosticsRef: String?,
    private val which: Int,
) : (MirrorApi) -> MirrorResult<String> {
    override fun invoke(api: MirrorApi): MirrorResult<String> {
        val report = ReportInputs.buildReport(kind, title, details, locale, diagnosticsRef)
        val response = try {
            api.post("/api/feedback", report, emptyMap())
        } catch (e: IOException) {
            return MirrorResult.Offline
        }
        // The answer's "id" (kind 14 of the field mappers); a blank one is a failure.
        @Suppress("UNCHECKED_CAST")
        return ReportInputs.mapResponse(response, FieldMapper(14)) as MirrorResult<String>
    }
}
