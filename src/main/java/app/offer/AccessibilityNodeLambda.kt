package app.offer

import app.ride.FeedbackKind
import app.ride.MirrorApi
import app.ride.MirrorResult
import app.ride.ReportInputs
import java.io.IOException

/**
 * A backend call that [ReportInputs.withIoContext] runs on the IO dispatcher, selected by [kind]:
 * 6 sends the Explore screen's feature request (`POST /api/feedback`, kind feature) with [title],
 * [details] and the [locale] language, the city id [market] as its market; the answer is the new
 * request's id, a refusal, or Offline when the server cannot be reached.
 */
class AccessibilityNodeLambda(
    private val market: String,
    private val title: String,
    private val details: String,
    private val locale: String,
    private val kind: Int,
) : (MirrorApi) -> MirrorResult<String> {
    override fun invoke(api: MirrorApi): MirrorResult<String> {
        require(kind == 6) { "no backend call of kind $kind" }
        val body = ReportInputs.buildReport(FeedbackKind.FEATURE, title, details, locale, null)
        body.put("market", market)
        return try {
            ReportInputs.mapResponse(api.post("/api/feedback", body, emptyMap())) { it.optString("id", "").takeIf { id -> id.isNotBlank() } }
        } catch (e: IOException) {
            MirrorResult.Offline
        }
    }
}
