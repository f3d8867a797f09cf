/*
 * Keeps per-feature outcome records. record is the one path that changes a state: it cleans the
 * detail, updates the feature's entry under lock and publishes a new map. It then logs and
 * launches writeFeatureLog on a background scope to persist. saveStates writes the map as JSON
 * into SharedPreferences, and loadStates reads it back through readState and readAttempt.
 * loadStates replaces the whole map, so states recorded before it runs are overwritten.
 */
package app.ride

import android.content.Context
import app.decline.Attempt
import app.decline.FeatureFlags
import app.decline.FeatureState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.offer.OfferCaptureLog
import org.json.JSONObject
import app.telemetry.ErrorReporter
import app.telemetry.FailsafeReporter

/**
 * Per-feature record of the last success, failure and skip with counters, held in a
 * StateFlow and persisted to SharedPreferences.
 *
 * `recordError`/`recordOk`/`recordSkipped` are the writers.
 */
object FeatureLog {

  /** When set, a feature's second consecutive failure is also reported as a warning. */
  @Volatile
  var verbose = false

  /**
   * SupervisorJob keeps one failing launch from cancelling the scope for later writes.
   */
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + FailsafeReporter("FeatureLog"))

  /**
   * Guards the read-modify-write of mutableStates so concurrent records don't lose updates.
   */
  val lock = Any()

  val mutableStates = MutableStateFlow<Map<FeatureFlags, FeatureState>>(emptyMap())

  val states: StateFlow<Map<FeatureFlags, FeatureState>> = mutableStates

  fun saveStates(context: Context) {
    // Only the reference is read under lock; the map itself is immutable, so serializing it
    // outside is consistent.
    val snapshot = synchronized(lock) { mutableStates.value }
    val json = JSONObject()
    for ((feature, state) in snapshot) {
      val entry = JSONObject()
      state.lastOk?.let {
        entry.put("okAt", it.atMs)
        entry.put("okDetail", it.detail)
      }
      state.lastFail?.let {
        entry.put("failAt", it.atMs)
        entry.put("failDetail", it.detail)
      }
      state.lastSkip?.let {
        entry.put("skipAt", it.atMs)
        entry.put("skipDetail", it.detail)
      }
      entry.put("okCount", state.okCount)
      entry.put("failCount", state.failCount)
      // Stored as "streak", which readState reads back into consecutiveFails.
      entry.put("streak", state.consecutiveFails)
      json.put(feature.key, entry)
    }
    context.applicationContext.getSharedPreferences("rs_feature_log", Context.MODE_PRIVATE).edit()
      .putString("states", json.toString()).apply()
  }

  /** Returns the attempt stored under [atKey], or null when its time is missing or not positive. */
  fun readAttempt(json: JSONObject, atKey: String, detailKey: String): Attempt? {
    // A missing key reads as 0 and returns null, so an attempt stored with time 0 loads as absent.
    val atMs = json.optLong(atKey, 0L).takeIf { it > 0L } ?: return null
    return Attempt(atMs, json.optString(detailKey, ""))
  }

  fun readState(feature: FeatureFlags, json: JSONObject): FeatureState =
    FeatureState(
      feature,
      readAttempt(json, "okAt", "okDetail"),
      readAttempt(json, "failAt", "failDetail"),
      readAttempt(json, "skipAt", "skipDetail"),
      json.optLong("okCount", 0L),
      json.optLong("failCount", 0L),
      json.optInt("streak", 0),
    )

  fun recordError(ctx: Context, feature: FeatureFlags, reason: String) {
    record(ctx, feature, false, reason, false)
  }

  fun loadStates(ctx: Context) {
    // Parse errors are swallowed. Because runCatching is inline, the early return exits loadStates
    // and leaves the current states untouched.
    runCatching {
      val raw = ctx.applicationContext.getSharedPreferences("rs_feature_log", Context.MODE_PRIVATE)
        .getString("states", null) ?: return
      val json = JSONObject(raw)
      val loaded = buildMap {
        // Only known features are read, so stored keys with no matching entry are dropped.
        for (feature in FeatureFlags.entries) {
          val entry = json.optJSONObject(feature.key) ?: continue
          put(feature, readState(feature, entry))
        }
      }
      synchronized(lock) {
        mutableStates.value = loaded
      }
    }
  }

  fun record(ctx: Context, feature: FeatureFlags, ok: Boolean, detail: String, skipped: Boolean) {
    val appContext = ctx.applicationContext
    val now = System.currentTimeMillis()
    // For example "timeout\n " becomes "timeout"; details longer than 160 characters are cut.
    val clean = detail.replace('\n', ' ').trim().take(160)
    val updated: FeatureState
    val status: String
    synchronized(lock) {
      val current = mutableStates.value[feature] ?: FeatureState(feature)
      // Skipped wins over ok and leaves counters and streak unchanged. A success resets the
      // streak, and a failure raises it, e.g. 1 to 2, which is the value writeFeatureLog warns on.
      updated = when {
        skipped -> current.copy(lastSkip = Attempt(now, clean))
        ok -> current.copy(lastOk = Attempt(now, clean), okCount = current.okCount + 1L, consecutiveFails = 0)
        else -> current.copy(
          lastFail = Attempt(now, clean),
          failCount = current.failCount + 1L,
          consecutiveFails = current.consecutiveFails + 1,
        )
      }
      // A new map is assigned so the StateFlow sees a changed value and emits.
      mutableStates.value = mutableStates.value + (feature to updated)
      status = if (skipped) "skipped" else if (ok) "ok" else "error"
    }
    if (OfferCaptureLog.isActive()) {
      OfferCaptureLog.log("feature ${feature.key}: $status" + if (clean.isBlank()) "" else " \u2014 $clean")
    }
    if (!ok && !skipped) {
      ErrorReporter.breadcrumb("feature ${feature.key} failed: $clean")
    }
    // The captured updated state is passed so the writer sees this call's streak even if later
    // records change it.
    scope.launch {
      writeFeatureLog(ok, skipped, updated, appContext, feature, clean, status)
    }
  }

  fun recordOk(ctx: Context, feature: FeatureFlags, detail: String) {
    record(ctx, feature, true, detail, false)
  }

  fun recordSkipped(ctx: Context, feature: FeatureFlags, reason: String) {
    record(ctx, feature, false, reason, true)
  }

  /**
   * Reads without the lock; a feature never recorded gets an empty default state.
   */
  fun getState(feature: FeatureFlags): FeatureState =
    mutableStates.value[feature] ?: FeatureState(feature)
}
