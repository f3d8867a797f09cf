package app.account

import app.ride.ApiResult
import org.json.JSONArray as JsonArray
import org.json.JSONObject as JsonObject

// Posts the proof days for the given session.
class UploadProofCoroutine(val api: AccountApiClient, val session: String, val days: JsonArray) {
    /**
     * The days go in the body under "days"; the result is returned unchanged.
     */
    suspend fun execute(): ApiResult =
        api.request("POST", "/api/accounts/proof", session, JsonObject().apply { put("days", days) })
}
