package app.ui

import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.settings.ContextSettingChange
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import com.galletia.ridesentinel.work.AutoTuneWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Job 19: the auto-tune card on the Rules page; its switch schedules the periodic worker. The greeting card beside it. */
@RunWith(RobolectricTestRunner::class)
class AutoTuneCardTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test fun cardIsLockedWithoutALicenceAndItsSwitchSchedulesAutoTune() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).also { controller = it }.setup().get()
        waitFor(activity, "More")
        click(activity, "More")
        waitFor(activity, "Offer rules")
        click(activity, "Offer rules")
        // AUTO_TUNE is not in the (absent) licence: the card shows the locked notice, not its controls.
        val shown = waitFor(activity, "Minimum fare")
        assertTrue(shown.contains(app.getString(R.string.locked_feature_title)))
        assertFalse(shown.contains(app.getString(R.string.autotune_title)))
        // The rider greeting card beside it: its header (off), and the same notice for RIDER_GREETING.
        assertTrue(shown.contains(app.getString(R.string.greeting_title)))
        assertFalse(shown.contains(app.getString(R.string.greeting_toggle)))

        // The switch as the card builds it: stored through a settings change (as the Rules page applies it), and
        // the periodic run scheduled (unique work, replaced on a new interval); off cancels it.
        val repo = SettingsRepository(app)
        val change: (Any?) -> Unit = { f -> runBlocking { repo.collectSettings(f as (Thresholds) -> Thresholds) } }
        val settings = runBlocking { repo.storedSettings.first() }
        ContextSettingChange(change, app, settings, 5).invoke(true)
        assertTrue(runBlocking { repo.storedSettings.first() }.autoTuneEnabled)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ridesentinel_autotune").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue(work.tags.contains(AutoTuneWorker::class.java.name))

        ContextSettingChange(change, app, settings, 5).invoke(false)
        assertFalse(runBlocking { repo.storedSettings.first() }.autoTuneEnabled)
        assertEquals(WorkInfo.State.CANCELLED,
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("ridesentinel_autotune").get().single().state)
    }
}
