package app.offer

import org.json.JSONObject

/** A broker answer: the HTTP [code] (-1 when no answer came), the body as [json] when it parsed,
 *  and the raw [text]. */
data class HttpResponse(val code: Int, val json: JSONObject?, val text: String?)
