package app.account

import app.ride.ApiResult
import org.json.JSONObject as JsonObject

// Runs one vouch API call with the given session. op 0 looks a code up, 1 creates a code of the
// given kind, 2 confirms a code, any other value withdraws a vouch. A malformed code gives
// ApiError(400, "invalid_field") without a request.
class VouchRequest(val owner: AccountRepository, val session: String, val arg: String, val op: Int) : () -> ApiResult {
    override fun invoke(): ApiResult {
        val api = owner.repository
        return when (op) {
            // The code is checked against tokenPattern before it goes into the URL path, so a
            // malformed value never reaches the server.
            0 -> if (AccountApiClient.tokenPattern.matches(arg)) api.request("GET", "/api/vouch/${arg}", session) else ApiError(400, "invalid_field")
            // The kind goes in the body under "kind", not in the path, so it is not checked.
            1 -> api.request("POST", "/api/accounts/vouch-codes", session, JsonObject().apply { put("kind", arg) })
            2 -> if (AccountApiClient.tokenPattern.matches(arg)) api.request("POST", "/api/vouch/${arg}", session, JsonObject().apply { put("confirm", true) }) else ApiError(400, "invalid_field")
            else -> if (AccountApiClient.tokenPattern.matches(arg)) api.request("POST", "/api/accounts/vouches/${arg}/withdraw", session) else ApiError(400, "invalid_field")
        }
    }
}
