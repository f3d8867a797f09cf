package app.detect

import android.app.LocaleManager
import android.os.LocaleList
import androidx.test.core.app.ApplicationProvider
import app.offer.DebugLog
import app.ui.LanguageStore
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The language card (More) and the permission-setup check (Setup page) of AppUiHelpers. */
@RunWith(RobolectricTestRunner::class)
class SetupScreensTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        LanguageStore.saveLanguageTag(app, null)
        ShadowLooper.idleMainLooper()
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()

    /** A language picked in the chooser is stored and handed to the platform as the app locale. */
    @Test fun languagePickIsApplied() {
        val activity = launch()
        click(activity, "More")
        val t = waitFor(activity, "Choose a language")
        assertTrue(t.contains("System default"))
        click(activity, "Choose a language")
        waitFor(activity, "Deutsch")
        click(activity, "Deutsch")
        assertEquals("de", LanguageStore.getSavedLanguageTag(app))
        assertEquals(LocaleList.forLanguageTags("de"), app.getSystemService(LocaleManager::class.java)!!.applicationLocales)
    }

    /** Each offered language has its texts: Home and More show it once Android applies the stored choice. */
    @Test fun homeAndMoreShowTheChosenLanguage() {
        for (tag in listOf("fr", "es", "pt", "de", "ar", "ja")) {
            LanguageStore.saveLanguageTag(app, tag)
            // Robolectric does not apply a per-app locale: set the device's, as Android would.
            RuntimeEnvironment.setQualifiers(tag)
            val more = app.getString(R.string.nav_tab_more)
            val choose = app.getString(R.string.language_dialog_title)
            assertNotEquals("More", more)
            assertNotEquals("Choose a language", choose)
            val activity = launch()
            assertTrue(waitFor(activity, app.getString(R.string.home_offers_today)).contains(app.getString(R.string.nav_tab_home)))
            click(activity, more)
            waitFor(activity, choose)
            controller!!.pause().stop().destroy()
            controller = null
        }
    }

    /** The setup page's check replays the stored captures and shows the counts and the cases. */
    @Test fun setupCheckShowsReplayCounts() {
        DebugLog.deleteCaptureFile(app)
        DebugLog.writeCapture(app, "UBER NOTIFICATION pkg=com.ubercab.driver looksLikeOffer=true",
            listOf("UberX", "\$31.10", "7 mins (3.0 km) away", "25 mins (16.4 km) trip", "Accept"), true, true)
        DebugLog.writeCapture(app, "UBER NOTIFICATION pkg=com.ubercab.driver looksLikeOffer=false", listOf("You're online"), false, true)
        val activity = launch()
        click(activity, "More")
        waitFor(activity, "Setup")
        click(activity, "Setup")
        waitFor(activity, "Not checked yet")
        click(activity, "Check stored captures")
        val t = waitFor(activity, "Replayed 2 captures: 1 parsed, 0 failed")
        assertTrue(t.contains("Captures that looked like an offer (1)"))
    }
}
