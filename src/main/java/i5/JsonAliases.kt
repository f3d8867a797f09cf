package i5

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
