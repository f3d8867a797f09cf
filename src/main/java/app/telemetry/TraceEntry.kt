package app.telemetry

import json.JsonObject

data class TraceEntry(
    val seq: Long,
    val ts: Long,
    val flow: String,
    val attempt: String,
    val step: String,
    val ok: Boolean?,
    val elapsedMs: Long,
    val fields: Map<String, Any?>
) {
    fun toPayload(): JsonObject = JsonObject().apply {
        add("seq", seq)
        add("ts", ts)
        add("flow", flow)
        add("attempt", attempt)
        add("step", step)
        // A null ok is sent as JSON null; field values go through FailsafeUtils.toJsonValue.
        add("ok", ok ?: JsonObject.NULL)
        add("elapsedMs", elapsedMs)
        add("fields", JsonObject().apply {
            fields.forEach { (k, v) -> add(k, FailsafeUtils.toJsonValue(v)) }
        })
    }
}
