/*
 * Posts an empty JSON object to the main API's traffic warm path and hands the reply's code, the
 * context and its error text to TrafficEta.recordPause.
 */
package app.decline

import android.content.Context
import org.json.JSONObject as JsonObject
import app.ride.ApiEndpoints
import kotlinx.coroutines.CoroutineScope

@Suppress("ClassName", "ClassNaming")
internal class TrafficWarmCoroutine(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // An exception from building the API or from the post is caught and dropped, so
        // recordPause runs only when a response arrives.
        runCatching {
            ApiEndpoints.buildMainApi().post("/api/traffic/warm", JsonObject(), emptyMap())
        }.onSuccess { resp ->
            // Report the response code and the error text, if any.
            TrafficEta.recordPause(
                resp.code,
                context,
                resp.json()?.optString("error", "")
            )
        }
    }
}
