package app.ui

import android.content.Context
import app.decline.TrafficEta

// TrafficEta's members under the names InitTimestampJob calls.

/** [TrafficEta.loadPausePrefs]: reads the persisted traffic pause once. */
internal fun TrafficEta.load(context: Context) = loadPausePrefs(context)

/** [TrafficEta.pauseUntil]: the time the traffic pause ends (0 when none). */
internal val TrafficEta.pauseUntilState get() = pauseUntil

// The same members under the names StartupCoroutine calls.

/** [TrafficEta.loadPausePrefs], run once at start-up. */
internal fun TrafficEta.initStarted(context: Context) = loadPausePrefs(context)

/** [TrafficEta.pauseUntil] as the flow the start-up coroutine collects. */
internal val TrafficEta.pauseUntilFlow get() = pauseUntil
