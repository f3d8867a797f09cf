package app.ui

import android.app.LocaleManager
import android.content.Intent
import android.os.LocaleList
import androidx.test.core.app.ApplicationProvider
import app.ride.LocaleSupport
import com.galletia.ridesentinel.RideSentinelApp
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The language choice is stored, handed to the platform and read again on a locale change. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @Test fun languageIsStoredAndAppliedOnLocaleChange() {
        val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
        val locales = app.getSystemService(LocaleManager::class.java)!!
        // Start-up read the app locale: no per-app language yet, so none.
        assertNull(LocaleSupport.currentLocale)

        LanguageStore.saveLanguageTag(app, "fr")
        assertEquals("fr", LanguageStore.getSavedLanguageTag(app))
        assertEquals(LocaleList.forLanguageTags("fr"), locales.applicationLocales)

        // The platform announces the change; the manifest receiver re-reads the app locale, taking
        // the country from the device locales (here en-US) for the market lookup.
        LocaleSupport.currentLocale = null
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(Locale.US, LocaleSupport.currentLocale)

        // A tag outside the offered list reads back as the system language; null clears the choice.
        app.getSharedPreferences("app_language", 0).edit().putString("tag", "xx").commit()
        assertNull(LanguageStore.getSavedLanguageTag(app))
        LanguageStore.saveLanguageTag(app, null)
        assertNull(LanguageStore.getSavedLanguageTag(app))
        assertEquals(LocaleList.getEmptyLocaleList(), locales.applicationLocales)
        assertNull(LocaleSupport.currentLocale)
    }
}
