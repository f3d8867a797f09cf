package app.offer

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityWindowInfo
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import app.ride.SettingsStore
import app.ride.OfferLogEntry
import app.ride.vehicleDataStore
import app.ui.saveReceiptImage
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.service.OfferNotificationListener
import com.galletia.ridesentinel.service.ScreenCaptureService
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.texts
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import store.TestReplayRepository

/** Offers read from driver-app notifications and screen pixels; a picked image scanned; stored captures replayed; a manual capture saved; a receipt photo read. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OfferCaptureTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After fun drain() {
        DebugLog.capturing = false
        ShadowLooper.idleMainLooper()
    }

    /** Idles the main looper (where recognition listeners run) until [probe] answers. */
    private fun <T> await(probe: () -> T?): T {
        val end = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            probe()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    private fun offerRow(fare: Double): OfferLogEntry? =
        runBlocking { AppDb.get(context).offerDao().loadOffersSince(0L) }.firstOrNull { Math.abs(it.fare - fare) < 0.001 }

    private fun drawn(vararg lines: String): Bitmap {
        val bitmap = Bitmap.createBitmap(1080, 160 + lines.size * 110, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 60f }
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            lines.forEachIndexed { i, line -> drawText(line, 60f, 130f + i * 110, paint) }
        }
        return bitmap
    }

    private fun posted(pkg: String, title: String, text: String): StatusBarNotification {
        val n: Notification = NotificationCompat.Builder(context, "driver").setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title).setContentText(text).build()
        return StatusBarNotification(pkg, pkg, 1, null, 1000, 0, n, Process.myUserHandle(), null, System.currentTimeMillis())
    }

    @Test fun driverNotificationIsDecidedAndRecordedOtherTextIsDropped() {
        val listener = Robolectric.buildService(OfferNotificationListener::class.java).create().get()
        listener.onListenerConnected()
        DebugLog.capturing = true
        val before = runBlocking { AppDb.get(context).offerDao().count() }
        listener.onNotificationPosted(posted("com.ubercab.driver", "You're online", "Finding trips"))
        assertTrue(DebugLog.logLines.value.last().endsWith("notification: parse: fails looksLikeOffer gate"))
        listener.onNotificationPosted(posted("com.other.app", "UberX", "UberX · \$19.40 · 3 min (1.1 km) away · 14 min (7.9 km) trip"))
        listener.onNotificationPosted(posted("com.ubercab.driver", "UberX", "UberX · \$23.45 · 6 min (2.4 km) away · 21 min (12.8 km) trip"))

        val row = await { offerRow(23.45) }
        assertEquals(12.8, row.tripKm, 1e-9)
        assertEquals(before + 1, runBlocking { AppDb.get(context).offerDao().count() })
        assertTrue(await { OfferAccessibilityService.statusFlow.value?.takeIf { it.startsWith(row.decision) } }.isNotEmpty())
    }

    @Test fun capturedFrameIsReadByOcrAndDecided() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        OfferAccessibilityService.statusFlow.value = null
        OfferSampler.lastCandidate = null
        // Without the screen-capture consent no projection is made and the service stops itself.
        val controller = Robolectric.buildService(ScreenCaptureService::class.java, Intent()).create().startCommand(0, 1)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        controller.get().runOcr(drawn("UberX", "\$17.85", "5 mins (2.1 km) away", "18 mins (9.6 km) trip", "Accept"), 1)

        val row = await { offerRow(17.85) }
        assertEquals(9.6, row.tripKm, 1e-9)
        assertEquals(5, row.pickupMins)
        // The capture notice shows the pipeline's status.
        val nm = shadowOf(context.getSystemService(NotificationManager::class.java))
        await { nm.getNotification(51)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()?.takeIf { it.startsWith(row.decision) } }
        controller.destroy()
    }

    @Test fun samplerHandsACardOnOnceUntilAFrameWithoutIt() = runBlocking {
        OfferSampler.lastCandidate = null
        val card = listOf("UberX", "\$27.60", "4 mins (1.5 km) away", "22 mins (13.1 km) trip", "Accept")
        assertTrue(OfferSampler.onFrame(context, card, 1, "ocr")!!.isNotEmpty())
        assertNull(OfferSampler.onFrame(context, card, 2, "ocr"))
        assertNull(OfferSampler.onFrame(context, listOf("You're online", "Finding trips"), 3, "ocr"))
        // Shown again after a frame without it, it reaches the processor, which knows it.
        assertEquals("duplicate", OfferSampler.onFrame(context, card, 4, "ocr"))
        assertEquals(1, AppDb.get(context).offerDao().loadOffersSince(0L).count { Math.abs(it.fare - 27.60) < 0.001 })
    }

    /** Vehicle page → range card → "Image": the picked screenshot of the car's screen is read and stored. */
    @Test fun pickedImageIsScannedAndSaved() {
        val file = File(context.cacheDir, "picked.png")
        file.outputStream().use { drawn("Battery 82%", "Range 312 km").compress(Bitmap.CompressFormat.PNG, 100, it) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)).setup()
        try {
            val activity = controller.get()
            fun pick(uri: Uri, shown: Int) {
                click(activity, "Image")
                val asked = shadowOf(activity).nextStartedActivityForResult
                assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
                shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
                await { context.getString(shown).takeIf { s -> texts(activity).any { it == s } } }
            }
            click(activity, "Map")
            click(activity, "Your car")
            // A file that is no image reads as no match.
            pick(Uri.fromFile(File(context.cacheDir, "notes.txt").apply { writeText("Battery 50%") }), R.string.offer_scan_no_match)
            pick(Uri.fromFile(file), R.string.offer_scan_done)
        } finally {
            controller.pause().stop().destroy()
        }
        val stored = runBlocking { context.vehicleDataStore().data.first() }
        assertEquals(82.0, stored[SettingsStore.stateBatt]!!, 1e-9)
        assertEquals(312.0, stored[SettingsStore.stateRange]!!, 1e-9)
    }

    @Test fun storedCapturesReplay() {
        DebugLog.deleteCaptureFile(context)
        DebugLog.writeCapture(context, "UBER NOTIFICATION pkg=com.ubercab.driver looksLikeOffer=true",
            listOf("UberX", "\$31.10", "7 mins (3.0 km) away", "25 mins (16.4 km) trip", "Accept"), true, true)
        DebugLog.writeCapture(context, "UBER NOTIFICATION pkg=com.ubercab.driver looksLikeOffer=false", listOf("You're online", "Finding trips"), false, true)

        val report = runBlocking { TestReplayRepository(context).replay() }
        assertEquals(listOf(2, 1, 1, 0, 1), listOf(report.totalCaptures, report.validLooking, report.parsed, report.failedParse, report.accepted + report.rejected))
        assertEquals(31.10, report.cases.single().parsed!!.fare, 1e-9)
    }

    @Test fun manualCaptureOfDriverWindowIsSaved() {
        DebugLog.deleteCaptureFile(context)
        val service = Robolectric.buildService(OfferAccessibilityService::class.java).create().get()
        showDriverOffer(service)

        runBlocking { ManualCaptureLauncher(service).invoke() }
        val saved = File(context.filesDir, "offer_captures.txt").readText()
        assertTrue(saved.contains("MANUAL TREE CAPTURE pkg=com.ubercab.driver source=fresh-window"))
        assertTrue(saved.contains("19 mins (11.2 km) trip"))
        assertTrue(OfferAccessibilityService.statusFlow.value!!.contains("(5 nodes)"))
    }

    @Test fun receiptPhotoIsReadAndKept() {
        // Recognition answers on the main looper, which await idles.
        val read = CoroutineScope(Dispatchers.IO).async { saveReceiptImage(true, context, drawn("SHELL", "Diesel 41.20 L", "TOTAL \$58.73"), "photo1") }
        val (parsed, path) = await { read.takeIf { it.isCompleted }?.getCompleted() }
        assertEquals(58.73, parsed.total!!, 1e-9)
        assertTrue(File(path!!).length() > 0)
    }
}

/** Puts a driver app's offer window (five text nodes) on [service]'s screen. */
internal fun showDriverOffer(service: OfferAccessibilityService) {
    val root = AccessibilityNodeInfo.obtain().apply { packageName = "com.ubercab.driver" }
    listOf("UberX", "\$21.15", "6 mins (2.4 km) away", "19 mins (11.2 km) trip", "Accept").forEach {
        shadowOf(root).addChild(AccessibilityNodeInfo.obtain().apply { packageName = "com.ubercab.driver"; text = it })
    }
    val window = AccessibilityWindowInfo.obtain()
    shadowOf(window).setRoot(root)
    shadowOf(window).setId(7)
    shadowOf(window).setType(AccessibilityWindowInfo.TYPE_APPLICATION)
    shadowOf(service).setWindows(listOf(window))
}
