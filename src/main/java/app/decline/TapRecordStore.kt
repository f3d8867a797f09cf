/*
 * Saves and restores the assist window, the last window ending and an unverified-tap marker
 * through PreferenceStore, keeping them in step with the shared AssistMode state. Writes go
 * through persistState under this class's lock, and they are deferred to scheduler whenever
 * isEnabled returns true. restoreState reads three keys and installs the saved window and ending
 * into AssistMode only when no window is live or committed. It then either commits an ending for
 * the restored window or tells the action listener the window was restored. It also clears any
 * stored tap marker.
 */
package app.decline

import android.content.SharedPreferences

import app.offer.OfferAutomation as AssistMode
import app.ride.LicenseClock
import prefs.PreferenceStore

class TapRecordStore(val storage: PreferenceStore, val ownerKey: String, val isEnabled: () -> Boolean, val scheduler: (() -> Unit) -> Unit) {

	/**
	 * A non-null state is what makes buildPendingToken produce a "tap_pending" value.
	 */
	@Volatile var state: String? = null
	@Volatile var lastTapMs: Long = 0
	@Volatile var tapSequence: Long = 0
	@Volatile var tapPending: Boolean = false
	@Volatile var tapRemainingMs: Int = 0
	/**
	 * Guards only the tap fields here; AssistMode state is guarded separately by AssistMode.lock.
	 */
	val lock = Any()

	fun clearWithUnverifiedTap(clock: LicenseClock): ArmEnded {
		val request = AssistMode.recordAction(ActionKind.UNVERIFIED_TAP, clock)
		synchronized(lock) {
			state = null
			tapPending = false
			tapRemainingMs = 0
		}
		scheduleOrPersist()
		return request
	}

	fun persistState() {
		synchronized(lock) {
			val w = AssistMode.pendingWindow
			val record = w?.let { AssistMode.encodeWindow(it) }
			val le = AssistMode.lastAction
			// Format "1;code;atWallMs;durationMs", which parseLastEnd reads back.
			val lastEndPref = le?.let { listOf("1", it.reason.code, it.atWallMs, it.durationMs).joinToString(";") }
			storage.putStrings(mapOf(
				"record" to record,
				"last_end" to lastEndPref,
				"tap_pending" to buildPendingToken()
			))
		}
	}

	fun scheduleOrPersist() {
		if (isEnabled()) {
			// With the scheduler path, the save happens whenever the scheduler runs the block, not
			// before this returns.
			scheduler.invoke { persistState() }
		} else {
			persistState()
		}
	}

	fun restoreState(clock: LicenseClock, isLicensed: Boolean, isSafeMode: Boolean) {
		val prefs = storage.preferences as SharedPreferences

		val record = prefs.getString("record", null)
		val window = parseWindow(record)
		val lastEnd = prefs.getString("last_end", null)
		val stored = parseLastEnd(lastEnd)
		// Only the key's presence matters; the token's contents are not parsed.
		val hasPendingTap = prefs.getString("tap_pending", null) != null
		val pending = if (hasPendingTap) ActionKind.UNVERIFIED_TAP else null

		// Nothing is restored while another window is live or already committed.
		var restored = false
		synchronized(AssistMode.lock) {
			if (AssistMode.pendingWindow == null && !AssistMode.committed) {
				if (stored != null && AssistMode.lastAction == null) {
					AssistMode.lastAction = stored
				}
				if (window != null) AssistMode.pendingWindow = window
				restored = window != null
			}
		}

		if (restored && window != null) {
			val remaining = AssistMode.remainingWindowMillis(window, clock, false)
			// Branches are checked in order, so a pending tap ends the window before any owner,
			// clock, licence or safe-mode check.
			val ending = when {
				pending != null -> AssistMode.commitAction(pending, clock.trustedNowMs(), window)
				window.ownerKey != ownerKey -> AssistMode.commitAction(ActionKind.STALE, clock.trustedNowMs(), window)
				// endAtMs − durationMs is the window start. End 10,000,000 with duration 3,600,000
				// gives a start of 6,400,000. At a trusted time of 6,300,000 that start is more
				// than 60 s ahead, so the window is STALE.
				window.endAtMs - window.durationMs > clock.trustedNowMs() + 60_000L -> AssistMode.commitAction(ActionKind.STALE, clock.trustedNowMs(), window)
				!isLicensed -> AssistMode.commitAction(ActionKind.LICENCE, clock.trustedNowMs(), window)
				isSafeMode -> AssistMode.commitAction(ActionKind.SAFE_MODE, clock.trustedNowMs(), window)
				remaining == null -> AssistMode.commitAction(ActionKind.REBOOT, clock.trustedNowMs(), window)
				// The ending time is when the window ran out. A remaining value of −5,000 at a now
				// of 1,000,000 gives 995,000.
				remaining <= 0 -> AssistMode.commitAction(ActionKind.EXPIRED, remaining + clock.trustedNowMs(), window)
				else -> null
			}
			if (ending == null) {
				val listener = AssistMode.actionListener
				listener?.invoke(Restored(window, remaining!!))
			}
		}
		// The tap marker is cleared and saved synchronously even when no window was restored.
		if (pending != null) {
			synchronized(lock) {
				state = null
				tapPending = false
				tapRemainingMs = 0
			}
			persistState()
		}
	}

	fun buildPendingToken(): String? {
		var s = state
		if (s != null) {
			// A tap that is pending with no time left produces no token, so the key is cleared on
			// save.
			if (tapPending && tapRemainingMs <= 0) s = null
			if (s != null) return "1;$s;$tapSequence"
		}
		return null
	}

	/** Clears the stored re-arm token. */
	fun clearRearmToken() {
		storage.putStrings(mapOf("rearm_token" to null))
	}

	private fun parseWindow(record: String?): ArmRecord? {
		val fields = record?.split(';') ?: return null
		// Only six-field records with version "2" are accepted.
		if (fields.size != 6 || fields[0] != "2") return null
		val endAtMs = fields.getOrNull(1)?.let { it.toLongOrNull() } ?: return null
		val startedElapsedMs = fields.getOrNull(2)?.let { it.toLongOrNull() } ?: return null
		val bootCount = fields.getOrNull(3)?.let { it.toIntOrNull() } ?: return null
		val durationMs = fields.getOrNull(4)?.let { it.toLongOrNull() } ?: return null
		// The duration must be 5 minutes to 8 hours (300,000 to 28,800,000 ms), and endAtMs must
		// be positive.
		return ArmRecord(endAtMs, startedElapsedMs, bootCount, durationMs, fields[5]).takeIf { durationMs in 300_000L..28_800_000 && endAtMs > 0 } //Validate
	}

	private fun parseLastEnd(lastEnd: String?): ArmEnded? {
		val fields = lastEnd?.split(';') ?: return null
		if (fields.size != 4 || fields[0] != "1") return null
		val kindName = fields[1]
		val afterMs = fields[2].toLongOrNull()
		val tos = fields[3].toLongOrNull()
		if (afterMs == null || tos == null) return null
		val k = ActionKind.values().firstOrNull { it.code == kindName } ?: return null

		// Unknown kind codes were rejected above. Here only the duration is range-checked, against
		// the same 5-minute to 8-hour bounds.
		return ArmEnded(k, afterMs, tos).takeIf { tos in 300_000L..28_800_000 } //Validate
	}
}
