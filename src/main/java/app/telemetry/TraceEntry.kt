/*
 * Records one step of a flow attempt, with its outcome, elapsed time and extra fields. toPayload
 * writes a null ok as JSON null.
 */
package app.telemetry

import org.json.JSONObject

data class TraceEntry(
    @JvmField val seq: Long,
    @JvmField val ts: Long,
    @JvmField val flow: String,
    @JvmField val attempt: String,
    @JvmField val step: String,
    @JvmField val ok: Boolean?,
    @JvmField val elapsedMs: Long,
    @JvmField val fields: Map<String, Any?>
) {
    fun toPayload(): JSONObject = JSONObject().apply {
        put("seq", seq)
        put("ts", ts)
        put("flow", flow)
        put("attempt", attempt)
        put("step", step)
        put("ok", ok ?: JSONObject.NULL)
        put("elapsedMs", elapsedMs)
        put("fields", JSONObject().apply {
            // Field values may be of any type, so each is converted through
            // FailsafeUtils.toJsonValue before it is put.
            fields.forEach { (k, v) -> put(k, FailsafeUtils.toJsonValue(v)) }
        })
    }
}
