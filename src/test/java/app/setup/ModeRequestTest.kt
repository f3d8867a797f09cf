package app.setup

import androidx.test.core.app.ApplicationProvider
import app.automation.StopReason
import app.ride.AssistMode
import app.ride.SettingsRepository
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Start-up collectors: an assist-mode request from the accessibility service is stored in the settings. */
@RunWith(RobolectricTestRunner::class)
class ModeRequestTest {
    @Test fun endingTheAutomationStoresTheSuggestMode() = runBlocking {
        val repo = SettingsRepository(ApplicationProvider.getApplicationContext<RideSentinelApp>())
        repo.collectSettings { it.copy(assistMode = AssistMode.AUTO_ACCEPT) }
        // Ending the automation asks for the suggest mode; the collector the app started stores it.
        OfferAccessibilityService.stopAutomation("stopped", StopReason.LICENCE)
        val stored = withTimeoutOrNull(20_000L) {
            while (repo.storedSettings.first().assistMode != AssistMode.SUGGEST) delay(50L)
            AssistMode.SUGGEST
        }
        assertEquals(AssistMode.SUGGEST, stored)
    }
}
