package app.receipt

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.MediaStore
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.ordering.ExpenseSource
import app.ride.ExpenseRepository
import app.setup.useMarketCode
import app.ui.receiptCaptureFile
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import androidx.core.content.FileProvider
import org.robolectric.util.ReflectionHelpers
import android.content.Intent
import android.net.Uri
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ui.InsertRecordJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Earnings → Add expense → Camera; the shot of a fuel receipt is read (tesseract), saved as an expenses row and listed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReceiptExpenseTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @Before fun forgetOtherTestsFileRoots() {
        // FileProvider keeps each authority's roots in a static map that outlives an earlier test's data directory.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS)
    }

    /** The texts of the dialog on top, and a click on its node [text] once there (reading takes a while). */
    private fun dialogNodes() = (ShadowDialog.getLatestDialog()?.window?.decorView as? android.view.ViewGroup)
        ?.let { root -> generateSequence(listOf<android.view.View>(root)) { vs -> vs.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }.flatten() }
        ?.filterIsInstance<RootForTest>()?.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }?.toList().orEmpty()

    private fun clickInDialog(text: String) {
        val end = System.currentTimeMillis() + 90_000
        while (true) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            val node = dialogNodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Disabled) == null }
            if (node != null) return node.config[SemanticsActions.OnClick].action!!.invoke().let { ShadowLooper.idleMainLooper() }
            check(System.currentTimeMillis() < end) { "'$text' not clickable in the dialog" }
            Thread.sleep(50)
        }
    }

    @Test fun aCameraShotOfAFuelReceiptBecomesAnExpenseRow() {
        useMarketCode(app, "CA")
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(activity, "Earnings")
        click(activity, "Add expense")
        clickInDialog("Camera")

        // The camera writes the shot to the URI it was given.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val shot = Bitmap.createBitmap(1080, 490, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 60f }
        Canvas(shot).apply {
            drawColor(Color.WHITE)
            listOf("SHELL", "Diesel 41.20 L", "TOTAL \$58.73").forEachIndexed { i, line -> drawText(line, 60f, 130f + i * 110, paint) }
        }
        app.contentResolver.openOutputStream(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            shot.compress(Bitmap.CompressFormat.JPEG, 95, it)
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)

        // Read, the amount filled in and the shot deleted; Save stores the row, which the tab lists.
        clickInDialog("Save")
        waitFor(activity, "58.73 CAD")
        val row = runBlocking { ExpenseRepository(app).expensesFlow.first() }.single()
        assertEquals(58.73, row.amount, 1e-9)
        assertEquals(ExpenseSource.RECEIPT, row.source)
        assertTrue(File(row.receiptPath!!).length() > 0)
        assertTrue(!receiptCaptureFile(app).exists())
    }

    /** From the screen: Earnings → Export CSV writes this week's file with the stored expense and offers it to the share sheet. */
    @Test fun earningsExportCsvSharesTheWeeksExpenses() {
        useMarketCode(app, "CA")
        val fuel = Expense("f1", System.currentTimeMillis() - 60_000L, ExpenseCategory.FUEL, 40.5, "CAD", "Esso", "", null, null,
            ExpenseSource.MANUAL, null)
        runBlocking { InsertRecordJob(ExpenseRepository(app), fuel).invoke() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(activity, "Earnings")
        click(activity, "Export CSV")
        val end = System.currentTimeMillis() + 30_000
        var chooser: Intent? = null
        while (chooser == null) {
            check(System.currentTimeMillis() < end) { "nothing shared" }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            chooser = shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }
            Thread.sleep(30)
        }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/csv", send.type)
        val csv = app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)!!.use { it.readBytes().decodeToString() }
        assertTrue(csv, csv.contains(",FUEL,40.50,"))
    }
}
