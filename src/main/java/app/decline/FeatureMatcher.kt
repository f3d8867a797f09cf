/*
 * Packs many small one-argument functions into one callable: invoke switches on kind, casts
 * captured and arg to the types that branch expects and returns its result. The branch is fixed at
 * construction, so pairing a kind with the wrong argument or captured value fails with
 * ClassCastException when called. Some branches only write into a ref or a preferences editor and
 * return Unit; the others build values, predicates or labels. Any kind outside 0 to 19 falls to
 * the JSON lookup branch.
 */
package app.decline

import android.content.SharedPreferences
import android.view.accessibility.AccessibilityNodeInfo
import app.accessibility.HeaderText
import app.accessibility.NodeReader
import app.accessibility.NodeText
import app.accessibility.ScreenTally
import app.accessibility.ScreenType
import app.capture.CaptureResult
import app.config.ConfigSnapshot
import app.history.HistoryEntry
import app.ride.Column
import app.ride.OverlayState
import app.ride.RideProfile
import app.ride.RideRecord
import app.ride.ThresholdPreset
import app.ride.ThresholdRules
import app.ride.Thresholds
import app.text.TextMatch
import app.ui.ConfigReader
import app.ui.Goals
import app.ui.ProfileForm
import com.galletia.ridesentinel.service.ScreenCaptureService
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import kotlin.jvm.internal.Ref

/** Lambda bodies selected by [kind]; [captured] is the value each lambda closes over. */
class FeatureMatcher(val captured: Any?, val kind: Int) : (Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(arg: Any?): Any? = when (kind) {
    0 -> (arg as FeatureEntry).feature == captured as Feature
    // Filter predicate: true for records whose id is absent from the captured set.
    1 -> !(captured as LinkedHashSet<*>).contains((arg as RideRecord).id)
    2 -> {
      val entries = arg as List<HistoryEntry>
      val entry = captured as HistoryEntry
      // Duplicate ids leave the list unchanged; otherwise the entry is appended and take keeps the
      // first 300, so a list already holding 300 drops the new entry.
      if (entries.any { it.id == entry.id }) entries else (entries + entry).take(300)
    }
    3 -> {
      (captured as Ref.ObjectRef<CaptureResult>).element = arg as CaptureResult
      Unit
    }
    4 -> {
      // Label pairs a percent step with its count, e.g. index 3 gives "15%=" followed by the value
      // at index 3.
      val index = arg as Int
      "${5 * index}%=${(captured as IntArray)[index]}"
    }
    5 -> {
      // Types absent from the tally's counts show as 0.
      val type = arg as ScreenType
      "${type.label} ${(captured as ScreenTally).counts[type] ?: 0}"
    }
    6 -> {
      // True when any captured pattern matches the node's text or its description.
      val node = arg as NodeText
      (captured as List<String>).any {
        TextMatch.matches(node.text, it) || TextMatch.matches(node.description, it)
      }
    }
    7 -> {
      val info = arg as AccessibilityNodeInfo
      Pair(info, (captured as NodeReader).boundsOf(info))
    }
    8 -> (captured as ScreenCaptureService).process(arg as String)
    9 -> {
      val value = arg as Double
      val cents = if (!value.isInfinite() && !value.isNaN()) {
        // Clamp to 0..500, convert to whole cents and round to a multiple of 50: 12.37 gives 1237,
        // remainder 37, 74 > 50 so 1250; 12.25 gives remainder 25 and, since 50 is not > 50,
        // rounds down to 1200.
        val raw = Math.round(value.coerceIn(0.0, 500.0) * 100.0).toInt().coerceIn(0, 50000)
        val remainder = raw % 50
        var rounded = raw - remainder
        if (remainder * 2 > 50) rounded += 50
        rounded
      } else {
        // NaN and infinities yield 800 before the range clamp.
        800
      }
      val range = captured as IntRange
      // The final clamp keeps every result, fallback included, inside the captured range.
      cents.coerceIn(range.first, range.last)
    }
    10 -> {
      val thresholds = arg as Thresholds
      val config = captured as ConfigSnapshot
      // Each read gets the current threshold value as its default, and the merged copy then passes
      // through normalize.
      val minPerHour = ConfigReader.readDouble(config, "minPerHour", thresholds.minPerHour)
      val minPerKm = ConfigReader.readDouble(config, "minPerKm", thresholds.minPerKm)
      val maxPickupKm = ConfigReader.readDouble(config, "maxPickupKm", thresholds.maxPickupKm)
      ThresholdRules.normalize(
        thresholds.copy(
          minFare = ConfigReader.readDouble(config, "minFare", thresholds.minFare),
          minPerHour = minPerHour,
          minPerKm = minPerKm,
          maxPickupKm = maxPickupKm,
        )
      )
    }
    11 -> {
      // Expects at least seven positional values in this order; a short list throws on indexing
      // and a wrong type fails the cast.
      val values = arg as List<*>
      ProfileForm(
        captured as RideProfile,
        values[0] as String,
        values[1] as String,
        values[2] as Boolean,
        values[3] as String?,
        values[4] as Boolean,
        values[5] as String,
        values[6] as String?,
      )
    }
    12 -> (arg as Thresholds).copy(preset = captured as ThresholdPreset)
    13 -> {
      // Out-of-range indexes fall back to their decimal text, e.g. 7 on a five-label array gives
      // "7".
      val index = arg as Int
      (captured as Array<String>).getOrNull(index) ?: index.toString()
    }
    14 -> {
      val goals = captured as Goals
      (arg as Thresholds).copy(minPerHour = goals.perHour, minPerKm = goals.perKm)
    }
    15 -> {
      // Both detail and headerSubtitle take the header subtitle.
      val header = captured as HeaderText
      (arg as OverlayState).copy(
        detail = header.subtitle,
        headerTitle = header.title,
        headerSubtitle = header.subtitle,
      )
    }
    // A missing text key yields an empty string; a bad index throws from getJSONObject.
    16 -> (captured as JSONArray).getJSONObject(arg as Int).optString("text", "")
    17 -> {
      val column = arg as Column
      // Names in the captured set are emitted back-quoted; all other columns use their expression.
      if (column.name in (captured as Set<*>)) "`${column.name}`" else column.expression
    }
    18 -> {
      val editor = arg as SharedPreferences.Editor
      val ledger = captured as WarmLedger
      val json = JSONObject()
      json.put("lastReturnAtMs", ledger.lastReturnAtMs)
      json.put("starts", JSONArray(ledger.starts))
      // Only puts the serialized ledger on the editor; applying or committing is left to whoever
      // owns it.
      editor.putString("warm_ledger", json.toString())
      Unit
    }
    19 -> {
      val id = arg as String
      // Keeps ASCII letters, digits, hyphen and underscore, capped at 80 chars, so "ab/../c"
      // becomes "abc" and an id with none of these becomes "x".
      val safe = id.filter {
        it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '_'
      }.take(80)
      File(captured as File, "restored-" + safe.ifEmpty { "x" } + ".jpg").absolutePath
    }
    else -> {
      val key = arg as String
      // Blank or missing values map to null instead of a pair.
      val value = (captured as JSONObject).optString(key, "")
      if (value.isBlank()) null else Pair(key, value)
    }
  }
}
