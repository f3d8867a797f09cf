package i5

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/*
 * org.json under the names R8 gave its bundled copy in package i5 (see ../shared/maps/minified-names.tsv):
 * the platform's org.json classes and, for the minified members the Kotlin callers use, the
 * members they stand for.
 */

/** org.json.JSONObject. */
typealias c_2 = JSONObject

/** org.json.JSONException. */
typealias b_2 = JSONException

/** JSONObject.opt(key). */
fun JSONObject.n(key: String): Any? = opt(key)

/** JSONObject.isNull(key). */
fun JSONObject.l(key: String): Boolean = isNull(key)

/** JSONObject.put(key, value), with the arguments in R8's order. */
fun JSONObject.x(value: Any?, key: String): JSONObject = put(key, value)

/** JSONObject.put(key, boolean). */
fun JSONObject.y(key: String, value: Boolean): JSONObject = put(key, value)

/** JSONObject.toString(indentSpaces). */
fun JSONObject.F(indentSpaces: Int): String = toString(indentSpaces)

/** The private nameValuePairs map, rebuilt from the public members (keys() and opt). */
val JSONObject.a: Map<String, Any?> get() = keys().asSequence().associateWith { opt(it) }

/** org.json.JSONArray. */
typealias a_2 = JSONArray

/** JSONObject.getJSONArray(key). */
fun JSONObject.g(key: String): JSONArray = getJSONArray(key)

/** JSONObject.getJSONObject(key). */
fun JSONObject.h(key: String): JSONObject = getJSONObject(key)

/** JSONObject.optDouble(key, fallback). */
fun JSONObject.p(key: String, fallback: Double): Double = optDouble(key, fallback)

/** JSONObject.optJSONObject(key). */
fun JSONObject.s(key: String): JSONObject? = optJSONObject(key)

/** JSONObject.optString(key, fallback). */
fun JSONObject.v(key: String, fallback: String): String = optString(key, fallback)

/** JSONArray.put(value). */
fun JSONArray.o(value: Any?): JSONArray = put(value)

/** JSONArray.getJSONObject(index). */
fun JSONArray.d(index: Int): JSONObject = getJSONObject(index)

/** The private values list, rebuilt from the public members (length() and opt). */
val JSONArray.a: List<Any?> get() = (0 until length()).map { opt(it) }

/** JSONObject.optInt(key, fallback), with the arguments in R8's order. */
fun JSONObject.q(fallback: Int, key: String): Int = optInt(key, fallback)

/** JSONObject.optLong(key, fallback). */
fun JSONObject.t(key: String, fallback: Long): Long = optLong(key, fallback)

/** JSONObject.optBoolean(key, fallback). */
fun JSONObject.o(key: String, fallback: Boolean): Boolean = optBoolean(key, fallback)

/** JSONArray.getInt(index), as the profile import reads its day numbers. */
fun JSONArray.c(index: Int): Int = getInt(index)
