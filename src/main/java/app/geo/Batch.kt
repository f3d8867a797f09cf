/*
 * Holds one send attempt: the request body (null when empty) and the sent and dropped row ids.
 */
package app.geo

import org.json.JSONObject

internal data class Batch(
    val body: JSONObject?,
    val sent: ArrayList<Long>,
    val dropped: ArrayList<Long>
)
