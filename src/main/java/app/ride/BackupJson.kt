package app.ride

import org.json.JSONObject

// The backup row readers under the names the second expense reader (ExpenseMapper) calls them
// by, each the SettingsCodec reader that ExpenseIo uses for the same field.

/** [SettingsCodec], under the name the expense reader gives it. */
typealias BackupJson = SettingsCodec

/** [SettingsCodec.readTruncated]: the id, category, currency and source of an expense. */
fun SettingsCodec.readLimitedString(o: JSONObject, k: String): String = readTruncated(o, k)

/** [SettingsCodec.requireBoundedString]: the vendor and note of an expense. */
fun SettingsCodec.readTruncatedString(o: JSONObject, k: String): String = requireBoundedString(o, k)

/** [SettingsCodec.requireDate]. */
fun SettingsCodec.readDateMillis(o: JSONObject, k: String, nowMs: Long, slackMs: Long): Long = requireDate(o, k, nowMs, slackMs)

/** [SettingsCodec.requireFiniteDouble]. */
fun SettingsCodec.readFiniteDouble(o: JSONObject, k: String): Double = requireFiniteDouble(o, k)

/** [SettingsCodec.optFiniteDouble]. */
fun SettingsCodec.readDoubleOrNull(o: JSONObject, k: String): Double? = optFiniteDouble(o, k)

/** [SettingsCodec.parseRows]. */
fun <T> SettingsCodec.parseList(text: String, row: (JSONObject) -> T): List<T> = parseRows(text, row)
