/*
 * Implements many one-argument callbacks that all close over one nullable string, with the
 * behaviour chosen by an integer kind. Depending on the kind, that string becomes an accessibility
 * content description, a value copied into a Thresholds or VehicleConfig object, a literal search
 * pattern, a path or query piece for an ApiClient request, or part of an hourly or zone earnings
 * label. It can also be an id used to remove shifts or entries from EarningsData. The settings and
 * data kinds return modified copies, and the removal kinds return a Pair of the result and a
 * removed flag. Kinds that apply !! to the text throw when it is null.
 */
package app.actions

import android.view.accessibility.AccessibilityNodeInfo
import app.data.parse.FieldMapper
import app.decline.HourStat
import app.decline.ZoneStat
import app.earnings.EarningsData
import app.earnings.parse.ProductHit
import app.ride.ApiClient
import app.ride.ReportInputs
import app.ride.Thresholds
import app.ride.VehicleConfig
import com.galletia.ridesentinel.service.OfferAccessibilityService
import java.util.regex.Pattern
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import org.json.JSONObject

/**
 * Single-argument callbacks that share one captured string, selected by [kind].
 */
class FieldFormatter(private val text: String?, private val kind: Int) : Function1<Any?, Any?> {

    /**
     * The service argument is not kept; only text and kind are forwarded.
     */
    constructor(service: OfferAccessibilityService, text: String?, kind: Int) : this(text, kind)

    /**
     * The argument's runtime type must suit the kind, or a ClassCastException is thrown.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0x0 -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                // Eleven kinds (0x0, 0xa, 0xc to 0x10 and 0x12 to 0x15) share this exact
                // content-description assignment.
                scope.contentDescription = text!!
                return Unit
            }
            0x1 -> {
                val t = (p1 as Thresholds)
                // If parsing throws, an empty object is used, so a corrupt overrides string is
                // replaced by one holding only this key. put overwrites any existing value for the
                // key; for example, {"A":1.2} with text "B" yields an object with A=1.2 and B=0.9.
                val overrides = runCatching { JSONObject(t.zoneOverridesJson) }.getOrElse { JSONObject() }
                overrides.put(text, 0.9)
                return t.copy(zoneOverridesJson = overrides.toString())
            }
            0x2 -> {
                val name = (p1 as String)
                // Pattern.quote makes characters such as '.' or '+' in the name match literally.
                // The result is a lazy sequence of non-overlapping, case-insensitive ranges; for
                // example, "ab" in "Ab xab" gives 0..1 and 4..5.
                return Regex(Pattern.quote(name), RegexOption.IGNORE_CASE).findAll(text!!)
                    .map { it.range }
            }
            0x3 -> {
                val match = (p1 as MatchResult)
                // Kinds 0x3 and 0x5 build the same hit from the captured text and match range and
                // differ only in the spaced flag.
                return ProductHit(text!!, match.range, spaced = false)
            }
            0x4 -> {
                val match = (p1 as MatchResult)
                // Compares whitespace counts. For example, text "a b" (one space) against the
                // match "ab" (none) returns true.
                return match.value.count { ch -> ch.isWhitespace() } != text!!.count { ch -> ch.isWhitespace() }
            }
            0x5 -> {
                val match = (p1 as MatchResult)
                return ProductHit(text!!, match.range, spaced = true)
            }
            0x6 -> {
                val node = (p1 as AccessibilityNodeInfo)
                // Kinds 0x6 and 0x7 both use the service's static node check, and the text may be
                // null here because no !! is applied.
                return OfferAccessibilityService.nodeContainsText(node, text)
            }
            0x7 -> {
                val node = (p1 as AccessibilityNodeInfo)
                return OfferAccessibilityService.nodeContainsText(node, text)
            }
            0x8 -> {
                val t = (p1 as Thresholds)
                // Surrounding whitespace is removed before the key is stored.
                return t.copy(geminiApiKey = text!!.trim().toString())
            }
            0x9 -> {
                val t = (p1 as Thresholds)
                // A null text stores an empty market id, and kind 0xb does the same for the base
                // URL.
                return t.copy(marketId = text ?: "")
            }
            0xa -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0xb -> {
                val prefs = (p1 as Thresholds)
                return prefs.copy(apiBaseUrl = text ?: "")
            }
            0xc -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0xd -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0xe -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0xf -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0x10 -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0x11 -> {
                // Returns the captured text unchanged, null included, and ignores p1.
                return text
            }
            0x12 -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0x13 -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0x14 -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0x15 -> {
                val scope = (p1 as SemanticsPropertyReceiver)
                scope.contentDescription = text!!
                return Unit
            }
            0x16 -> {
                val config = (p1 as VehicleConfig)
                return config.copy(name = text!!)
            }
            0x17 -> {
                val stat = (p1 as HourStat)
                // dayOfWeek is clamped to 1..7, with 1 read as Sun, and each name takes three
                // characters. For example, day 3 gives index 6 and "Tue", while 0 or 9 clamp to
                // "Sun" or "Sat".
                val dayIndex = (stat.dayOfWeek.coerceIn(1, 7) - 1) * 3
                val dayName = "SunMonTueWedThuFriSat".substring(dayIndex, dayIndex + 3)
                // The text sits between '=' and the average rounded with the default locale. For
                // example, text "$", Tuesday, hour 14 and an average of 23.6 give "Tue
                // 14h=$24/hr".
                return "$dayName ${stat.hour}h=$text${"%.0f".format(*arrayOf(stat.avgPerHour))}/hr"
            }
            0x18 -> {
                val stat = (p1 as ZoneStat)
                // Kinds 0x18 and 0x19 give the same line. For example, name Downtown, text "$" and
                // an average of 17.2 give "Downtown=$17/hr".
                return "${stat.name}=$text${"%.0f".format(*arrayOf(stat.avgPerHour))}/hr"
            }
            0x19 -> {
                val stat = (p1 as ZoneStat)
                return "${stat.name}=$text${"%.0f".format(*arrayOf(stat.avgPerHour))}/hr"
            }
            0x1a -> {
                // POST a vote for one feedback item
                val client = (p1 as ApiClient)
                // The id is interpolated straight into the path with an empty JSON body and an
                // empty map, and the reply is parsed by FieldMapper(0xd).
                return ReportInputs.mapResponse(client.post("/api/feedback/$text/vote", JSONObject(), emptyMap()), FieldMapper(0xd))
            }
            0x1b -> {
                // GET the tip board; `text` is the market code
                val client = (p1 as ApiClient)
                // The market code is interpolated directly into the query, the kind parameter is
                // always tip, and FieldMapper(0xb) parses the reply.
                return ReportInputs.mapResponse(client.get(emptyMap(), "/api/feedback/board?kind=tip&market=$text"), FieldMapper(0xb))
            }
            0x1c -> {
                // Drop the shift and every earnings entry filed to it,
                // reporting whether anything was removed.
                val d = (p1 as EarningsData)
                // When no shift has this id, the original object comes back with false, so entries
                // filed under that id are left in place even if they exist.
                if (d.shifts.isEmpty() || d.shifts.none { s -> s.shiftId == text }) return Pair(d, false)
                return Pair(d.copy(
                    shifts = d.shifts.filter { s -> s.shiftId != text },
                    entries = d.entries.filter { e -> e.shiftId != text }
                ), true)
            }
            else -> {
                // Drop a single earnings entry by id, reporting whether it was present.
                val d = (p1 as EarningsData)
                // Only entries are filtered and shifts stay as they are. If several entries share
                // the id, all of them are removed.
                if (d.entries.isEmpty() || d.entries.none { e -> e.id == text }) return Pair(d, false)
                return Pair(d.copy(
                    entries = d.entries.filter { e -> e.id != text }
                ), true)
            }
        }
    }
}
