package app.ride

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.actions.TimedEmitLambda
import app.setup.AppGraphAccess
import app.ui.BackupImportUiState
import app.ui.BackupImportViewModel
import app.ui.Refused
import app.telemetry.ClientCredentials
import app.telemetry.TelemetryManager
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.StandInEnvironment
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.RestoreActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import standin.AndroidKeyStoreStandIn
import standin.StandInServer

/** A backup is written, shared, uploaded, and restored from the shared file. */
@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val db get() = AppDb.get(app)
    private val settings get() = SettingsRepository(app)

    private fun offer(ts: Long) = OfferLogEntry(
        timestampMs = ts, product = "UberX", fare = 12.5, priorityBonus = 0.0, riderRating = 4.9,
        pickupMins = 4, pickupKm = 1.2, tripMins = 18, tripKm = 9.4, pickupAddress = "12 Main St",
        dropoffAddress = "40 King St", dropoffFsa = "H2X", isMatch = false, hasExtraDestination = false,
        dollarsPerHour = 34.0, dollarsPerKm = 1.1, decision = "SUGGESTED_ACCEPT", score = 61.0, reasons = "ok",
        lat = null, lng = null,
    )

    @Before fun data() = runBlocking {
        AndroidKeyStoreStandIn.install()
        // The upload carries the install's client credential: registered afresh with the server.
        StandInEnvironment.awaitStartupConfigCheck(app)
        StandInServer.reset()
        ClientCredentials.cachedCredential = null
        app.getSharedPreferences("rs_client_credential", 0).edit().clear().commit()
        app.store.edit { it.clear() }
        settings.collectSettings { it.copy(minFare = 12.5, backupEndpoint = StandInServer.start()) }
        ProfileRepository(app).replaceProfiles(listOf(ContextProfile("p1", "Nights", emptySet(), 0, 0, Thresholds(minFare = 15.0), true)))
        withContext(Dispatchers.IO) { db.clearAllTables() }
        db.offerDao().insert(offer(System.currentTimeMillis() - 60_000))
        TimedEmitLambda(AppGraphAccess.shiftStore(app), 1000.0).invoke()
    }

    // The view model's state writes run on the main looper.
    @After fun drain() = ShadowLooper.idleMainLooper()

    private fun BackupImportViewModel.awaitState(until: (BackupImportUiState) -> Boolean): BackupImportUiState {
        val end = System.currentTimeMillis() + 20_000
        while (!until(uiState.value) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return uiState.value
    }

    private fun exportAndShare(): Pair<File, Uri> {
        // FileProvider keeps each authority's roots in a static map that outlives a test's data dir.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val file = runBlocking { BackupManager.exportData(app, false) }.file!!
        // Shared as the backup card shares it: a content URI of the app's FileProvider.
        return file to FileProvider.getUriForFile(app, app.packageName + ".fileprovider", file)
    }

    @Test fun theBackupCardWritesSharesUploadsAndRestoresTheBackup() = runBlocking {
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        click(activity, "More")
        click(activity, "Back up my data")
        waitFor(activity, "Exported ")
        click(activity, "Share the backup")
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val file = File(app.cacheDir, "exports").listFiles()!!.maxByOrNull { it.lastModified() }!!
        val names = ZipFile(file).use { z -> z.entries().toList().map { it.name } }
        assertTrue(names.containsAll(listOf("manifest.json", "settings.json", "profiles.json", "offers.json", "earnings.json")))
        assertArrayEquals(file.readBytes(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })

        click(activity, "Upload a backup")
        val end = System.currentTimeMillis() + 20_000
        while (StandInServer.calls("/api/backups").isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(20)
        }
        assertEquals(201, StandInServer.calls("/api/backups").single().status)
        // The server lists it among this install's backups, byte for byte.
        val listed = ApiClient(StandInServer.baseUrl, null, clientAuth = { TelemetryManager.fetchBearerToken() })
            .get(emptyMap(), "/api/backups").json()!!.getJSONArray("backups").getJSONObject(0)
        assertEquals(file.name, listed.getString("filename"))
        assertArrayEquals(file.readBytes(), StandInServer.backend.backupBytes(listed.getString("id")))
        // Restore in the app: the picked ZIP opens in RestoreActivity.
        click(activity, "Restore")
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(uri))
        val restore = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == RestoreActivity::class.java.name }
        assertEquals(uri, restore.data)
        controller.pause().stop().destroy()
        Unit
    }

    private fun nodes(activity: RestoreActivity): List<SemanticsNode> {
        fun roots(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** Waits (the backup is read and restored on IO threads) until [text] is on screen. */
    private fun waitFor(activity: RestoreActivity, text: String): SemanticsNode {
        repeat(300) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            nodes(activity).firstOrNull { text in it.text() }?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("'$text' not on screen: ${nodes(activity).map { it.text() }}")
    }

    @Test fun theSharedBackupOpensInRestoreActivityAndIsRestoredWithASafetyCopy() = runBlocking {
        val (_, uri) = exportAndShare()
        // The data changes after the backup.
        settings.collectSettings { it.copy(minFare = 30.0) }
        db.offerDao().insert(offer(System.currentTimeMillis()))
        ProfileRepository(app).replaceProfiles(emptyList())

        // The ZIP is shared to the app, as another app's share sheet sends it.
        val send = Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, uri)
        assertEquals(RestoreActivity::class.java.name, app.packageManager.resolveActivity(send, 0)!!.activityInfo.name)
        val controller = Robolectric.buildActivity(RestoreActivity::class.java, send).setup()
        val activity = controller.get()
        waitFor(activity, app.getString(R.string.backup_restore_action))
        nodes(activity).first { it.text() == app.getString(R.string.backup_restore_action) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(activity, app.getString(R.string.backup_restored))
        val safety = File(app.filesDir, "safety").listFiles()!!.single()
        waitFor(activity, app.getString(R.string.backup_safety_copy, safety.name))
        controller.pause().stop().destroy()

        assertTrue(safety.name.startsWith("before-restore-") && safety.length() > 0)
        assertEquals(12.5, settings.storedSettings.first().minFare, 0.0)
        assertEquals(1, db.offerDao().count())
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("p1"), (ProfileRepository(app).profilesFlow as Flow<List<ContextProfile>>).first().map { it.id })
        assertEquals(1, AppGraphAccess.shiftStore(app).state.value.shifts.size)
    }

    @Test fun aDamagedOrOversizedFileIsRefusedAndNothingChanges() = runBlocking {
        val damaged = File(app.cacheDir, "damaged.zip").apply { writeBytes(byteArrayOf(0x50, 0x4b, 3, 4, 9, 9, 9)) }
        val oversized = File(app.cacheDir, "big.zip")
        ZipOutputStream(oversized.outputStream()).use { z ->
            z.putNextEntry(ZipEntry("offers.json"))
            val block = ByteArray(1 shl 20) { ' '.code.toByte() }
            repeat(17) { z.write(block) }
        }
        for ((file, code) in listOf(damaged to BackupErrorCode.NOT_A_BACKUP, oversized to BackupErrorCode.TOO_LARGE)) {
            val vm = BackupImportViewModel(app)
            vm.openUri(Uri.fromFile(file))
            val refused = vm.awaitState { it is Refused } as Refused
            assertEquals(code, refused.problem)
            // The screen shows the code's own text.
            assertTrue(app.getString(refused.problem.message).isNotBlank())
            vm.restore()
            assertEquals(refused, vm.uiState.value)
        }
        assertEquals(12.5, settings.storedSettings.first().minFare, 0.0)
        assertEquals(1, db.offerDao().count())
        assertTrue(File(app.filesDir, "safety").listFiles().isNullOrEmpty())
    }
}
