package app.json

// The JSON classes the code imports from here are the platform's org.json ones.
typealias JsonArray = org.json.JSONArray
typealias JsonObject = org.json.JSONObject

/** The object's name/value pairs (org.json keeps them in a private map), rebuilt from keys(). */
val org.json.JSONObject.map: Map<String, Any?> get() = keys().asSequence().associateWith { opt(it) }

/** The array's values (org.json keeps them in a private list), rebuilt from length() and opt. */
val org.json.JSONArray.items: List<Any?> get() = (0 until length()).map { opt(it) }

/** JSONArray.optJSONObject(index). */
fun org.json.JSONArray.optJsonObject(index: Int): org.json.JSONObject? = optJSONObject(index)
