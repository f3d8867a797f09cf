/*
 * Converts a single value into a string, a parsed record or a lookup result, with the conversion
 * chosen by the integer given at construction. Each branch casts its argument to the type it
 * expects, so the wrong type fails with ClassCastException. Some branches build more FieldMapper
 * instances for FeedbackApi: kind 15 or 16 fetches, 17 or 18 unwraps the items, and 10 or 12
 * parses each item. Kind 11 pairs with item parser 8 in the same way. The JSON item parsers return
 * null for an entry whose checks fail instead of throwing.
 */
package app.data.parse

import app.decline.TripMatch
import app.offer.OfferCaptureLog
import app.ride.ApiClient
import app.ride.BackupErrorCode
import app.ride.BoardItem
import app.ride.Column
import app.ride.ContextProfile
import app.ride.ReportInputs as FeedbackApi
import app.ride.FeedbackKind
import app.ride.FeedbackStatus
import app.ride.ImportException
import app.ride.ItemField
import app.ride.OfferLogEntry
import app.ride.SettingsCodec
import app.ride.SupportTicket
import app.ride.Thresholds
import app.ride.Tip
import app.ride.normalizeThresholds
import app.ride.sanitizeThresholds
import app.earnings.EarningsJson
import app.earnings.EntrySource
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Mapping and parsing lambdas merged into one class; [kind] picks the one that runs.
 */
class FieldMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Formats a label with a signed two-decimal number, so ("A", 1.5) gives A+1.50 and
            // ("A", -2.0) gives A-2.00; zero counts as non-negative and gets a plus.
            0 -> {
                (o as Pair<*, *>).run { "$first${if ((second as Number).toDouble() >= 0) "+" else ""}${"%.2f".format(second)}"
                }
            }
            // Passes the string to OfferCaptureLog.log and returns Unit.
            1 -> {
                val x = o as String
                OfferCaptureLog.log(x)
                Unit
            }
            // Rates are rounded to whole numbers, and a missing actual rate prints as ?.
            2 -> {
                (o as TripMatch).run {
                    "WEAK;fare=${offer.fare};predHr=${String.format("%.0f", predictedPerHour)};actualHr=${actualPerHour?.let { String.format("%.0f", it.toDouble()) } ?: "?"};pickKm=${offer.pickupKm};drop=${offer.dropoffFsa}"
                }
            }
            // Uses the same key=value layout, where the per-km rate keeps two decimals and the
            // other rates and the score keep none.
            3 -> {
                (o as OfferLogEntry).run {
                    "$product;fare=$fare;pickKm=$pickupKm;trip=${tripMins}min/${tripKm}km;perHr=${String.format("%.0f", dollarsPerHour)};perKm=${String.format("%.2f", dollarsPerKm)};drop=$dropoffFsa;match=$isMatch;decision=$decision;score=${String.format("%.0f", score)}"
                }
            }
            // Wraps the name in backticks, so order becomes `order`.
            4 -> {
                (o as Column).run {
                    "`$name`"
                }
            }
            5 -> {
                (o as String).run {
                    // JSONArray, getJSONObject and a missing days or thresholds field all throw,
                    // so one malformed profile fails the whole list.
                    val profiles = JSONArray(this)
                    (0 until profiles.length()).map { i ->
                        profiles.getJSONObject(i).let { json ->
                            val days = json.getJSONArray("days")
                            // Applies the thresholds JSON over a default Thresholds(), then
                            // normalizes and sanitizes the result.
                            val thresholds = SettingsCodec.applySettings(json.getJSONObject("thresholds"), Thresholds(), setOf("geminiApiKey"))
                            // Cuts ids and names to 100 characters and drops days outside 1..7,
                            // with duplicates merging in the set. Clamps hours to 0..23, so 25
                            // becomes 23 and -1 becomes 0.
                            ContextProfile(
                                id = SettingsCodec.readTruncated(json, "id").take(100),
                                name = SettingsCodec.readTruncated(json, "name").take(100),
                                enabled = json.optBoolean("enabled", true),
                                days = (0 until days.length()).map { j -> days.getInt(j) }.filter { y -> y in 1..7 }.toSet(),
                                startHour = json.optInt("startHour", 0).coerceIn(0, 23),
                                endHour = json.optInt("endHour", 0).coerceIn(0, 23),
                                thresholds = sanitizeThresholds(normalizeThresholds(thresholds))
                            )
                        }
                    }
                }
            }
            6 -> {
                (o as String).run {
                    EarningsJson.decode(this).run {
                        // A single skipped row rejects the whole import as bad data rather than
                        // keeping a partial list.
                        if (skippedRows > 0) throw ImportException(BackupErrorCode.BAD_DATA, "earnings.json")
                        data
                    }
                }
            }
            7 -> {
                // Throws JSONException when the text is not a JSON object.
                JSONObject(o as String)
            }
            8 -> {
                (o as JSONObject).run {
                    // A tip needs an id matching ID_REGEX and a non-blank title, otherwise the
                    // result is null. Negative votes become 0.
                    optString("id", "").takeIf { id -> FeedbackApi.ID_REGEX.matches(id) }?.let { id ->
                        optString("title", "").takeIf { title -> !title.isBlank() }?.let { title ->
                            Tip(id, title, optString("details", ""), optInt("votes", 0).coerceAtLeast(0), optLong("updatedAt", 0L))
                        }
                    }
                }
            }
            9 -> {
                (o as JSONObject).run {
                    // Returns null for a missing or blank id, with no ID_REGEX check.
                    optString("id", "").takeIf { x -> !x.isBlank() }
                }
            }
            10 -> {
                (o as JSONObject).run {
                    optString("id", "").takeIf { str -> FeedbackApi.ID_REGEX.matches(str) }?.let { id ->
                        val kindKey = optString("kind", "")
                        // The kind must equal an entry key exactly, so an unknown kind turns the
                        // whole ticket into null.
                        FeedbackKind.entries.firstOrNull { entry -> entry.key == kindKey }?.let { feedbackKind ->
                            SupportTicket(id, feedbackKind, optString("title", ""), FeedbackStatus.parseStatus(optString("status", "")), optString("reply", ""), optLong("createdAt", 0L))
                        }
                    }
                }
            }
            11 -> {
                (o as JSONObject).takeIf { p -> p.has("items") }?.let { FeedbackApi.parseItems(it, FieldMapper(8)) }
            }
            12 -> {
                (o as JSONObject).run {
                    // Checks the id and title the same way tips do, and adds summary, reply and a
                    // parsed status.
                    optString("id", "").takeIf { str -> FeedbackApi.ID_REGEX.matches(str) }?.let { id ->
                        optString("title", "").takeIf { title -> !title.isBlank() }?.let { title ->
                            BoardItem(id, title, optString("summary", ""), FeedbackStatus.parseStatus(optString("status", "")), optInt("votes", 0).coerceAtLeast(0), optString("reply", ""), optLong("updatedAt", 0L))
                        }
                    }
                }
            }
            13 -> {
                (o as JSONObject).run {
                    // Returns null when votes is absent, which keeps a missing count distinct from
                    // 0.
                    takeIf { json -> json.has("votes") }?.optInt("votes", 0)
                }
            }
            14 -> {
                (o as JSONObject).run {
                    // Makes the same check as kind 9.
                    optString("id", "").takeIf { x -> !x.isBlank() }
                }
            }
            15 -> {
                (o as ApiClient).get(emptyMap(), "/api/feedback/mine").run { FeedbackApi.mapResponse(this, FieldMapper(17)) }
            }
            16 -> {
                (o as ApiClient).get(emptyMap(), "/api/feedback/board?kind=feature").run { FeedbackApi.mapResponse(this, FieldMapper(18)) }
            }
            17 -> {
                (o as JSONObject).takeIf { p -> p.has("items") }?.let { FeedbackApi.parseItems(it, FieldMapper(10)) }
            }
            18 -> {
                (o as JSONObject).takeIf { p -> p.has("items") }?.let { FeedbackApi.parseItems(it, FieldMapper(12)) }
            }
            19 -> {
                val x = (o as ItemField).key
                x
            }
            20 -> {
                (o as MatchResult).groupValues[1].run { "${uppercase()} ***" }
            }
            21 -> {
                (o as File).isFile
            }
            22 -> {
                val x = o as Byte
                "%02x".format(x.toInt() and 0xff)
            }
            23 -> {
                (o as String).run {
                    (if (any { c -> c == ',' || c == '"' || c == '\n' || c == '\r' }) "\"${replace("\"", "\"\"")}\"" else this)
                }
            }
            else -> {
                (o as EntrySource).value
            }
        }
    }
}
