package app.offer

import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The diagnostic export: during a session only diagnostic lines are kept, scrubbed; the end drops them. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticLogTest {
    @After fun off() {
        DiagnosticLog.setDiagnostics(false)
        CountDownLatch(1).also { l -> RearmNotifications.executor.execute { l.countDown() } }.await()
        ShadowLooper.idleMainLooper()
    }

    @Suppress("UNCHECKED_CAST")
    private fun exported() = (DiagnosticLog.buildLogSnapshot().lines as List<Pair<Long, String>>).map { it.second.substringAfter("  ") }

    @Test fun aSessionExportsItsDiagnosticLinesScrubbed() {
        DiagnosticLog.sinceMillis = 0L
        DiagnosticLog.setDiagnostics(true)
        // The session starts with a snapshot of the decline settings, written off the caller's thread.
        CountDownLatch(1).also { l -> RearmNotifications.executor.execute { l.countDown() } }.await()
        DebugLog.log("offer captured, support line +1 555-123-4567")
        DebugLog.log("window eventPkg=com.example.chat fg=com.ubercab.driver")
        DebugLog.log("settings screen opened")
        val lines = exported()
        assertTrue(lines.first(), lines.first().startsWith("decline settings: mode="))
        assertEquals(
            listOf("offer captured, support line [redacted]", "window eventPkg=other app fg=com.ubercab.driver"),
            lines.drop(1),
        )
        DiagnosticLog.setDiagnostics(false)
        assertTrue(exported().isEmpty())
    }
}
