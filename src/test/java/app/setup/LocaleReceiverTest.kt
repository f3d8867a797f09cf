package app.setup

import android.app.LocaleManager
import android.content.Intent
import android.os.LocaleList
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.market.MarketRegistry
import app.ride.LocaleSupport
import com.galletia.ridesentinel.RideSentinelApp
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A locale-change broadcast re-applies the app language, and the market follows it. */
@RunWith(RobolectricTestRunner::class)
class LocaleReceiverTest {
    @Test fun localeChangeReappliesLanguageAndMarket() {
        val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
        // No market code in the settings: the market follows the locale's country.
        useMarketCode(app, "", null)
        // The driver picks French for the app on a phone set to France.
        RuntimeEnvironment.setQualifiers("fr-rFR")
        app.getSystemService(LocaleManager::class.java)!!.applicationLocales = LocaleList.forLanguageTags("fr")

        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Locale.FRANCE, LocaleSupport.currentLocale)
        assertEquals("FR", MarketRegistry.currentMarket.id)
    }
}
