package app.ui2

/**
 * A JSON object built value first, key second (the order the sync code writes); [json] is the
 * org.json object it fills and [toString] its text.
 */
class JsonObject(val json: org.json.JSONObject = org.json.JSONObject()) {
    /** Sets [key] to [value] (a number, text, boolean, org.json value or another [JsonObject]). */
    fun put(value: Any?, key: String): JsonObject {
        json.put(key, if (value is JsonObject) value.json else value ?: org.json.JSONObject.NULL)
        return this
    }

    override fun toString(): String = json.toString()
}
