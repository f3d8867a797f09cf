package app.actions

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.RequestBody

/**
 * A request builder for [app.ride.ApiClient]'s execute, selected by [kind]: 21 POSTs [body] with
 * [headers] to the URL it is given (the backup upload, app.ride.uploadBackup).
 */
class DispatchFunction2(
    private val kind: Int,
    private val body: RequestBody,
    private val headers: Map<String, String>,
) : (String) -> Request.Builder {
    override fun invoke(url: String): Request.Builder = when (kind) {
        21 -> Request.Builder().url(url).post(body).headers(headers.toHeaders())
        else -> throw IllegalArgumentException("DispatchFunction2 kind $kind")
    }
}
