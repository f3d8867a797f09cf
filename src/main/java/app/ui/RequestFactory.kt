package app.ui

import app.ride.Thresholds
import okhttp3.Request

/**
 * Request and settings helpers selected by [kind]:
 *
 * - kind 0: the argument is a Thresholds; stores the string form of the map
 *   in its `zoneOverridesJson` field (the zone labels).
 * - kind 1: GET the URL with headers.
 * - kind 2: DELETE the URL with headers.
 */
internal class RequestFactory(
    private val headers: Map<String, String>,
    private val kind: Int,
) : (Any) -> Any {
    override fun invoke(arg: Any): Any = when (kind) {
        0 -> {
            val payload = org.json.JSONObject(headers).toString()
            (arg as Thresholds).copy(zoneOverridesJson = payload)
        }
        1 -> {
            // Kinds 1 and 2 return the unbuilt Request.Builder, so callers can still change it
            // before build().
            val builder = Request.Builder().url(arg as String).get()
            // addHeader appends and never replaces, so repeated names are sent as repeated
            // headers.
            headers.forEach { (name, value) -> builder.addHeader(name, value) }
            builder
        }
        else -> {
            val builder = Request.Builder().url(arg as String).delete()
            headers.forEach { (name, value) -> builder.addHeader(name, value) }
            builder
        }
    }
}
