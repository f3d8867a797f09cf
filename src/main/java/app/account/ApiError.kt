package app.account

import app.ride.ApiResult

/**
 * A failed account call: the HTTP [status] (0 when no answer came) and the server's error code,
 * or "http_<status>" when the body named none.
 */
data class ApiError(val status: Int, val error: String) : ApiResult
