package app.ui

import android.content.Context
import app.decline.TrafficEta

// TrafficEta's members under the names InitTimestampJob calls.

/** [TrafficEta.loadPausePrefs]: reads the persisted traffic pause once. */
internal fun TrafficEta.load(context: Context) = loadPausePrefs(context)

/** [TrafficEta.pauseUntil]: the time the traffic pause ends (0 when none). */
internal val TrafficEta.pauseUntilState get() = pauseUntil
