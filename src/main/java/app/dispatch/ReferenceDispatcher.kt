/*
 * Routes a single Function1 call to one of twenty-five behaviours chosen by dispatchId. Each
 * branch casts the receiver fixed at construction, and the argument p1, to the types it expects; a
 * mismatch throws ClassCastException at that cast. The branches handle Compose view callbacks
 * (queuing an action, moving focus, typing and editing keys), arm-event bookkeeping and
 * notifications, diagnostic logging, speed-zone lookup, and conversion between model objects and
 * JSONObject in both directions. Nothing is kept between calls beyond what the receivers
 * themselves hold.
 */
package app.dispatch

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.compose.ui.platform.AndroidComposeView
import app.decline.ArmEnded
import app.decline.ArmState
import app.decline.Armed
import app.decline.DeclineLog
import app.decline.Ended
import app.decline.FeatureEntry
import app.decline.Restored
import app.decline.TapRecordStore
import app.earnings.EarningEntry
import app.earnings.EarningsJson
import app.earnings.Goals
import app.earnings.Pause
import app.earnings.Shift
import app.earnings.TaxSettings
import app.market.RideshareApps
import app.offer.DebugTrace
import app.offer.DiagnosticLog
import app.offer.LatencyProbe
import app.offer.RearmNotifications
import app.offer.SpeedAlerts
import app.ride.AbRecord
import app.ride.ExpenseEntity
import app.ride.FeatureLog
import app.ride.OfferFeedback
import app.ride.OfferLogEntry
import app.ride.RequestLogEntry
import app.ride.RideEvent
import app.ride.SettingsCodec
import app.ride.UberTrip
import app.speed.LocationFix
import app.telemetry.ReportingSupervisor
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * Bound function reference shared by several call sites; [dispatchId] selects
 * which target [invoke] forwards to.
 */
class ReferenceDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val dispatchId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * Side-effect branches return Unit, focus and key branches return a Boolean, and the rest
     * return a list, JSONObject or parsed model object. Any dispatchId outside 0–23 reaches the
     * final else branch, which parses a Shift.
     */
    override fun invoke(p1: Any?): Any? = when (dispatchId) {
        0 -> {
            val action = p1 as () -> Unit
            val dispatcher = receiver as AndroidComposeView
            // The action goes to w0_3.b only when w0_3.i returns false for it, and the branch
            // returns Unit either way.
            if (!dispatcher.w0_3.i(action)) {
                dispatcher.w0_3.b(action)
            }
            Unit
        }
    
        1 -> {
            // The branch returns true only when a next view was found and g0.d_2.C reported
            // success for it.
            val direction = (p1 as g0.b_2).a
            val receiver = receiver as AndroidComposeView
            var moved = false

            // Directions 7 and 8 are not handled by the Android focus finder.
            if (direction != 7 && direction != 8) {
                // A null from g0.d_2.H throws instead of returning false, so every direction other
                // than 7 and 8 must have a mapping.
                val androidDirection =
                    (g0.d_2.H(direction) ?: throw IllegalStateException("Invalid focus direction")).toInt()
                val focusedRect = receiver.s()
                // When receiver.s() gives null, the search starts from the currently focused child
                // instead of from a rectangle.
                val rect = if (focusedRect != null) app.colorspace.J.u(focusedRect) else null
                val finder = FocusFinder.getInstance()
                val next = if (rect == null) {
                    finder.findNextFocus(receiver, receiver.findFocus(), androidDirection)
                } else {
                    finder.findNextFocusFromRect(receiver, rect, androidDirection)
                }
                // With no candidate view, moved stays false and focus is unchanged.
                if (next != null) {
                    moved = g0.d_2.C(next, androidDirection, rect)
                }
            }
            moved
        }
    
        2 -> {
            val it = p1 as ArmEnded
            val receiver = receiver as TapRecordStore
            // The store writes only when isEnabled() is false. It puts three keys in one storage
            // call while holding receiver.lock, so other code locking the same object cannot
            // interleave. The record key is written as null. The last_end value joins a leading 1,
            // the reason code and the two times with semicolons, so startedAt 1000 and endedAt
            // 5000 give 1;code;1000;5000.
            if (!receiver.isEnabled()) {
                synchronized(receiver.lock) {
                    val entries = mapOf(
                        "record" to null,
                        "last_end" to listOf("1", it.reason.code, it.startedAt, it.endedAt).joinToString(";"),
                        "tap_pending" to receiver.buildPendingToken(),
                    )
                    receiver.storage.i(entries)
                }
            }
            Unit
        }
    
        3 -> {
            val it = p1 as String
            val receiver = receiver as RideshareApps
    
            // Returns whatever matchesLabel returns for the text.
            receiver.matchesLabel(it)
        }
    
        4 -> {
            val keyEvent = (p1 as r0.b_2).a
            val receiver = receiver as E.p0_2

            // A typed character is built only for key-down events whose character is not an ISO
            // control character. A unicodeChar of 0 counts as control, so non-printing keys and
            // key-up events skip to the command lookup below.
            val typedCommand = if (keyEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.unicodeChar)) {
                val combiner = receiver.i
                val unicodeChar = keyEvent.unicodeChar
                // A combining accent is held back and merged with the next typed character.
                val codePoint: Int? = if (unicodeChar and KeyCharacterMap.COMBINING_ACCENT != 0) {
                    // The masked accent waits in combiner.a and codePoint is null, so this key
                    // types nothing and the branch goes on to the command lookup.
                    combiner.a = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                    null
                } else {
                    val deadChar = combiner.a
                    if (deadChar != null) {
                        combiner.a = null
                        // getDeadChar returns 0 when the pair does not combine, and the plain
                        // character is then typed. combiner.a is cleared first in both cases, so a
                        // held accent affects one key only.
                        val combined = KeyCharacterMap.getDeadChar(deadChar, unicodeChar)
                        if (combined != 0) combined else unicodeChar
                    } else {
                        unicodeChar
                    }
                }
                if (codePoint != null) {
                    // appendCodePoint yields one char, or two for a supplementary code point,
                    // before the string is passed to O0.a_2 with 1.
                    O0.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                } else null
            } else null
            val selectionState = receiver.f
            val editable = receiver.d
    
            // A typed character is applied only on an editable field, which also resets
            // selectionState.a to null and consumes the event. On a read-only field the event is
            // not consumed and no command lookup happens.
            if (typedCommand != null) {
                if (editable) {
                    receiver.a(listOf(typedCommand))
                    selectionState.a = null
                    true
                } else {
                    false
                }
            } else if (r0.c_2.C(keyEvent) == 2) {
                val command = receiver.j.a(keyEvent)
                if (command != 0) {
                    // Commands 18–25 and 44–48 count as changing text, while 1–17 and 26–43 do
                    // not. Any other nonzero value throws NullPointerException.
                    val editsText = when (command) {
                        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
                        26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43,
                        ->
                            false
    
                        18, 19, 20, 21, 22, 23, 24, 25, 44, 45, 46, 47, 48 ->
                            true
    
                        else -> throw NullPointerException()
                    }
                    // Text-changing commands run only on editable fields, while the others run
                    // regardless. For example, command 5 runs on a read-only field, but command 20
                    // returns false there.
                    if (!editsText || editable) {
                        // result starts true and is captured by E.o0_2 together with the command.
                        // The branch returns whatever result.element holds after the command has
                        // run.
                        val result = Ref.BooleanRef().apply { element = true }
                        val updateCommand = E.o0_2(command, receiver, result)
                        val state = receiver.a.d()
                        val value = receiver.c
                        val offsetMapping = receiver.g
                        // The context is built from the current value, the offset mapping,
                        // receiver.a.d() and the selection state, and the command then updates it
                        // in place.
                        val context = I.N_2(value, offsetMapping, state, selectionState)
    
                        updateCommand.invoke(context)
    
                        // receiver.k is called only when context.f differs from value.b by
                        // I0.I_2.a or context.g is not equal to value.a, so an unchanged context
                        // produces no callback.
                        if (!I0.I_2.a(context.f, value.b) || context.g != value.a) {
                            receiver.k.invoke(O0.z_2.a(value, context.g, context.f, 4))
                        }
    
                        // This runs whether or not the value changed, and only when h is not null.
                        receiver.h?.e = true
    
                        result.element
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
        }
    
        5 -> {
            val state = p1 as ArmState
            receiver as RearmNotifications
            // Every arm event bumps eventCount by one, written through m, before anything else
            // happens and whether or not tracing is on.
            val counter = RearmNotifications.eventCount
            counter.m(null, (counter.value as Number).toLong() + 1L)
    
            if (DebugTrace.isEnabled()) {
                val message = when (state) {
                    is Armed -> {
                        // Minutes are whole and clamped to 0–999, so 150000 ms logs minutes=2 and
                        // a negative duration logs 0.
                        val minutes = state.session.durationMs.coerceAtLeast(0L) / 60000L
                        "arm event: armed by=" + state.source.label + " minutes=" + minutes.coerceAtMost(999L)
                    }
                    is Restored -> {
                        val minutes = state.remainingMs.coerceAtLeast(0L) / 60000L
                        "arm event: restored minutes=" + minutes.coerceAtMost(999L)
                    }
                    is Ended -> "arm event: ended reason=" + state.end.reason.code
                    else -> throw NoWhenBranchMatchedException()
                }
                DebugTrace.log(message)
                // Only Armed states add a summary line, and only when the service instance exists,
                // is running and has a session state. The minutes passed here are the raw duration
                // divided by 60000, converted to Int without clamping.
                if (state is Armed) {
                    val service = OfferAccessibilityService.instance
                    if (service != null) {
                        val sessionState = if (service.isRunning) service.sessionState else null
                        if (sessionState != null) {
                            DebugTrace.log(DeclineLog.armSummary(sessionState, (state.session.durationMs / 60000L).toInt()))
                        }
                    }
                }
            }
    
            // Handling runs on RearmNotifications.executor, not on the calling thread. If context
            // is null, the event is counted and traced but not handled.
            val context = RearmNotifications.context
            if (context != null) {
                val task = { RearmNotifications.handleArmEvent(context, state) }
                RearmNotifications.executor.execute(task)
            }
            Unit
        }
    
        6 -> {
            val action = p1 as () -> Unit
            receiver as RearmNotifications
    
            // The receiver is cast only to check its type, because the executor is reached through
            // the companion.
            RearmNotifications.executor.execute(action)
            Unit
        }
    
        7 -> {
            val message = p1 as String
            val receiver = receiver as DiagnosticLog
    
            // Returns whatever DiagnosticLog.log returns for the message.
            receiver.log(message)
        }
    
        8 -> {
            val entry = p1 as FeatureEntry
            val receiver = receiver as FeatureLog
    
            // Returns the JSON form that FeatureLog builds for the entry.
            receiver.featureEntryJson(entry)
        }
    
        9 -> {
            val message = p1 as String
            val receiver = receiver as DiagnosticLog
    
            // Behaves exactly like branch 7 and returns the log call's result.
            receiver.log(message)
        }
    
        10 -> {
            val it = p1 as Continuation<Any?>
    
            // Whatever measure returns for this probe and continuation is returned unchanged.
            LatencyProbe.measure(receiver as LatencyProbe, it)
        }
    
        11 -> {
            val fix = p1 as LocationFix
            receiver as SpeedAlerts
    
            val zoneIndex = SpeedAlerts.zoneIndex
            // Pad every zone by 30 m; the longitude pad widens with latitude.
            val metresPerLngDegree = cos(Math.toRadians(fix.lat)) * 111_194.926_644_558_73
            // Near the poles the cosine nears 0. Flooring the divisor at 1 m keeps the pad finite,
            // at most 30 degrees.
            val lngPad = 30.0 / (if (metresPerLngDegree < 1.0) 1.0 else metresPerLngDegree)
    
            // Returns the ids of zones whose padded box contains the fix, in the order of
            // zoneIndex.zones. An empty list means no zone matched.
            zoneIndex.zones
                .filter {
                    fix.lat in it.minLat - 0.00026979648177561917..it.maxLat + 0.00026979648177561917 &&
                        fix.lng in it.minLng - lngPad..it.maxLng + lngPad
                }
                .map { it.id }
        }
    
        12 -> {
            val payload = p1 as String
            val receiver = receiver as ReportingSupervisor
    
            // Returns whatever enqueue returns for the payload.
            receiver.enqueue(payload)
        }
    
        13 -> {
            val it = p1 as Throwable?
            val receiver = receiver as kotlinx.coroutines.JobNode
    
            // The throwable may be null and is forwarded as it is.
            receiver.invoke(it)
            Unit
        }
    
        14 -> {
            val e = p1 as AbRecord
            receiver as SettingsCodec
    
            // Nullable fields are written as JSONObject.NULL so the key stays present with a JSON
            // null. JSONObject.put with a Kotlin null would remove the key instead.
            JSONObject().apply {
                put("timestampMs", e.timestampMs)
                put("fare", e.fare)
                put("pickupKm", e.pickupKm)
                put("dropoffFsa", e.dropoffFsa ?: JSONObject.NULL)
                put("engineAccept", e.engineAccept)
                put("userAccept", e.userAccept)
                put("score", e.score)
                put("offerId", e.offerId ?: JSONObject.NULL)
            }
        }
    
        15 -> {
            val e = p1 as ExpenseEntity
            receiver as SettingsCodec
    
            JSONObject().apply {
                put("id", e.id)
                put("atMs", e.atMs)
                put("category", e.category)
                put("amount", e.amount)
                put("currency", e.currency)
                put("vendor", e.vendor)
                put("note", e.note)
                put("odometerKm", e.odometerKm ?: JSONObject.NULL)
                put("kwh", e.kwh ?: JSONObject.NULL)
                put("source", e.source)
                // Only the presence of a receipt is exported, not its URI, so both a null and an
                // empty URI give false.
                put("hasReceipt", e.receiptUri.isNullOrEmpty().not())
            }
        }
    
        16 -> {
            val f = p1 as OfferFeedback
            receiver as SettingsCodec
    
            JSONObject().apply {
                put("offerId", f.offerId ?: JSONObject.NULL)
                put("kind", f.kind)
                put("createdAtMs", f.createdAtMs)
                put("note", f.note ?: JSONObject.NULL)
            }
        }
    
        17 -> {
            val e = p1 as OfferLogEntry
            receiver as SettingsCodec
    
            JSONObject().apply {
                put("id", e.id)
                put("timestampMs", e.timestampMs)
                put("product", e.product)
                put("fare", e.fare)
                put("priorityBonus", e.priorityBonus)
                put("riderRating", e.riderRating ?: JSONObject.NULL)
                put("pickupMins", e.pickupMins)
                put("pickupKm", e.pickupKm)
                put("tripMins", e.tripMins)
                put("tripKm", e.tripKm)
                put("dropoffFsa", e.dropoffFsa ?: JSONObject.NULL)
                put("isMatch", e.isMatch)
                put("hasExtraDestination", e.hasExtraDestination)
                put("dollarsPerHour", e.dollarsPerHour)
                put("dollarsPerKm", e.dollarsPerKm)
                put("decision", e.decision)
                put("score", e.score)
                put("reasons", e.reasons)
                put("actualFare", e.actualFare ?: JSONObject.NULL)
                put("actualTip", e.actualTip ?: JSONObject.NULL)
                put("actualMins", e.actualMins ?: JSONObject.NULL)
                put("energyCost", e.energyCost ?: JSONObject.NULL)
                put("reconciledAtMs", e.reconciledAtMs ?: JSONObject.NULL)
                put("driverOutcome", e.driverOutcome ?: JSONObject.NULL)
                put("outcomeConfidence", e.outcomeConfidence ?: JSONObject.NULL)
                put("cancelFee", e.cancelFee ?: JSONObject.NULL)
            }
        }
    
        18 -> {
            val e = p1 as RequestLogEntry
            receiver as SettingsCodec
    
            JSONObject().apply {
                put("timestampMs", e.timestampMs)
                put("kind", e.kind)
                put("status", e.status)
                put("httpCode", e.httpCode ?: JSONObject.NULL)
                put("latencyMs", e.latencyMs ?: JSONObject.NULL)
                put("target", e.target)
                // requestSummary is cut to its first 500 characters, and shorter summaries are
                // kept whole.
                put("requestSummary", e.requestSummary.take(500))
            }
        }
    
        19 -> {
            val e = p1 as RideEvent
            receiver as SettingsCodec
    
            JSONObject().apply {
                put("atMs", e.atMs)
                put("kind", e.kind)
                put("offerId", e.offerId ?: JSONObject.NULL)
                put("rideKey", e.rideKey ?: JSONObject.NULL)
            }
        }
    
        20 -> {
            val t = p1 as UberTrip
            receiver as SettingsCodec
    
            // tripId is the only field written without a JSONObject.NULL fallback.
            JSONObject().apply {
                put("tripId", t.tripId)
                put("requestTimeUtcMs", t.requestTimeUtcMs ?: JSONObject.NULL)
                put("fare", t.fare ?: JSONObject.NULL)
                put("distanceKm", t.distanceKm ?: JSONObject.NULL)
                put("durationMin", t.durationMin ?: JSONObject.NULL)
                put("pickupFsa", t.pickupFsa ?: JSONObject.NULL)
                put("dropoffFsa", t.dropoffFsa ?: JSONObject.NULL)
                put("status", t.status ?: JSONObject.NULL)
                put("dowHour", t.dowHour ?: JSONObject.NULL)
                put("fareSource", t.fareSource ?: JSONObject.NULL)
                put("tips", t.tips ?: JSONObject.NULL)
                put("fromPayments", t.fromPayments ?: JSONObject.NULL)
            }
        }
    
        21 -> {
            val o = p1 as JSONObject
            receiver as EarningsJson
    
            // Each goal takes whatever EarningsJson.optLong returns for its key, including when
            // the key is absent.
            Goals(
                daily = EarningsJson.optLong(o, "daily"),
                shift = EarningsJson.optLong(o, "shift"),
                weekly = EarningsJson.optLong(o, "weekly"),
            )
        }
    
        22 -> {
            val o = p1 as JSONObject
            receiver as EarningsJson
    
            // setAsidePct falls back to 25.0 when optDouble returns null. salesTaxLabel uses
            // getString, so a missing label throws JSONException and the whole object fails to
            // parse.
            TaxSettings(
                setAsidePct = EarningsJson.optDouble(o, "setAsidePct") ?: 25.0,
                salesTaxRegistered = o.optBoolean("salesTaxRegistered", false),
                salesTaxRatePct = o.optDouble("salesTaxRatePct", 0.0),
                salesTaxLabel = o.getString("salesTaxLabel"),
            )
        }
    
        23 -> {
            val o = p1 as JSONObject
            receiver as EarningsJson
    
            val parsedId =
                EarningsJson.parsePlatform(o.getString("platform"))
            // id, at and amount are required and throw JSONException when absent. shift, other and
            // trips become null when missing or JSON null. tips becomes 0 only when the key is
            // absent, and tipsIncl defaults to false. replaces is null when there is no array and
            // otherwise lists its strings in order.
            EarningEntry(
                id = o.getString("id"),
                at = o.getLong("at"),
                shiftId = if (!o.has("shift") || o.isNull("shift")) null else o.getString("shift"),
                platform = parsedId.first,
                otherPlatform = parsedId.second
                    ?: if (!o.has("other") || o.isNull("other")) null else o.getString("other"),
                amount = o.getLong("amount"),
                tips = if (o.has("tips")) o.getLong("tips") else 0L,
                tipsIncluded = o.optBoolean("tipsIncl", false),
                trips = if (!o.has("trips") || o.isNull("trips")) null else o.getInt("trips"),
                km = EarningsJson.optDouble(o, "km"),
                until = EarningsJson.optLong(o, "until"),
                replaces = o.optJSONArray("replaces")?.let { array ->
                    (0 until array.length()).map { array.getString(it) }
                },
            )
        }
    
        else -> {
            val o = p1 as JSONObject
            receiver as EarningsJson
    
            // id and start are required. end, odoStart and odoEnd come from the EarningsJson
            // helpers, and note defaults to an empty string when missing.
            Shift(
                id = o.getString("id"),
                start = o.getLong("start"),
                end = EarningsJson.optLong(o, "end"),
                pauses = run {
                    // A missing pauses array yields an empty list. Each pause requires start, and
                    // its end is null when absent or JSON null, so an unfinished pause keeps a
                    // null end.
                    val pauses = o.optJSONArray("pauses") ?: return@run emptyList<Pause>()
    
                    (0 until pauses.length()).map { index ->
                        val pauseObject = pauses.getJSONObject(index)
                        Pause(
                            start = pauseObject.getLong("start"),
                            end = if (pauseObject.has("end") && !pauseObject.isNull("end")) pauseObject.getLong("end") else null,
                        )
                    }
                },
                odoStart = EarningsJson.optDouble(o, "odoStart"),
                odoEnd = EarningsJson.optDouble(o, "odoEnd"),
                note = o.optString("note", ""),
            )
        }
    }
}
