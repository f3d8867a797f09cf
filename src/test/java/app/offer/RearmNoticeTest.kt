package app.offer

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.decline.ActionKind
import app.decline.ArmSource
import app.decline.Ended
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Re-arm: an arm window that runs out leaves a re-arm notice; its action re-arms for the same length. */
@RunWith(RobolectricTestRunner::class)
class RearmNoticeTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After fun drain() {
        OfferAutomation.disarmAutoActions()
        OfferAutomation.limitSetting.value = 60
        flush()
        ShadowLooper.idleMainLooper()
    }

    private fun await(ok: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!ok()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Waits until the arm events handed on so far are handled. */
    private fun flush() = CountDownLatch(1).also { l -> RearmNotifications.executor.execute { l.countDown() } }.await()

    private fun notice() = manager.allNotifications.firstOrNull { it.channelId == RearmNotifications.CHANNEL }

    @Test fun anExpiredWindowIsNoticedAndItsTokenReArmsOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val now = System.currentTimeMillis()
        OfferAutomation.arm(30, ArmSource.HOME, "test", now)
        // The driver's own stop offers no re-arm.
        OfferAutomation.end(ActionKind.USER, now + 60_000L)
        flush()
        assertNull(notice())
        OfferAutomation.arm(30, ArmSource.HOME, "test", now)
        assertTrue(OfferAutomation.refresh(now + 60_000L))
        assertFalse(OfferAutomation.refresh(now + 30 * 60_000L))
        await { notice() != null }
        assertEquals(1, manager.allNotifications.count { it.channelId == RearmNotifications.CHANNEL })
        val tap = shadowOf(notice()!!.contentIntent).savedIntent
        assertEquals(RearmNotifications.ACTION_REARM, tap.action)

        // The notice's action, as the activity receives it: the arm screen gets the window's 30 minutes back.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        controller.newIntent(Intent(tap))
        await { OfferAutomation.limitSetting.value == 30 }
        // The token is used up, and a new window takes the notice away.
        assertNull(RearmNotifications.resolveRearmToken(app, tap.getStringExtra(RearmNotifications.EXTRA_TOKEN)))
        OfferAutomation.arm(30, ArmSource.REARM, "test")
        await { notice() == null }
        controller.pause().stop().destroy()
    }

    @Test fun aStoredWindowIsEndedAtRestartWithoutTheLicence() {
        val prefs = app.getSharedPreferences("ridesentinel_arm", Context.MODE_PRIVATE)
        OfferAutomation.arm(60, ArmSource.HOME, RearmNotifications.ownerKey(app))
        flush()
        assertTrue(prefs.getString("record", null)!!.startsWith("2;"))
        // A restart: the process forgets the window and the app's start-up reads the store.
        OfferAutomation.pendingWindow = null
        OfferAutomation.committed = false
        OfferAutomation.lastAction = null
        RearmNotifications.start(app)
        repeat(3) { flush() }
        assertEquals(ActionKind.LICENCE, (OfferAutomation.armState.value as Ended).ended.reason)
        assertNull(prefs.getString("record", null))
        assertTrue(prefs.getString("last_end", null)!!.startsWith("1;licence;"))
        assertNull(notice())
    }
}
