package app.account

import app.json.JsonArray
import app.json.JsonObject

// Posts the proof days for the given session.
class UploadProofCoroutine(val api: AccountApiClient, val session: String, val days: JsonArray) {
    /**
     * The days go in the body under "days"; the result is returned unchanged.
     */
    suspend fun execute(): ApiResult =
        api.request("POST", "/api/accounts/proof", session, JsonObject().apply { putValue(days, "days") })
}
