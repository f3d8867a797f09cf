package app.ride

import java.net.ServerSocket
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The API client's retry and error rules, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private fun closedPortUrl(): String = ServerSocket(0).use { "https://localhost:${it.localPort}" }

    @Test fun connectionFailureIsRetriedOnceOnTheFallbackButAnErrorAnswerIsFinal() {
        val viaFallback = ApiClient(closedPortUrl(), StandInServer.plainBaseUrl).post(
            "/api/license/verify", JSONObject().put("licenseKey", "RS-0000-0000-0000-0000").put("installId", "i1"), emptyMap())
        assertEquals(400, viaFallback.code)
        assertEquals("invalid_license_key", viaFallback.errorMessage("license check failed"))
        assertEquals(StandInServer.plainBaseUrl.substringBeforeLast(':'), viaFallback.baseUrl)

        StandInServer.unavailable = true
        val down = ApiClient(StandInServer.baseUrl, StandInServer.plainBaseUrl).get(emptyMap(), "/health")
        assertEquals(503, down.code)
        assertEquals(1, StandInServer.calls("/health").size)
        assertEquals("unavailable", down.errorMessage("health failed"))
    }

    @Test fun noFallbackWhenItIsTheSameHostOrBlank() {
        val dead = closedPortUrl()
        val failed = runCatching { ApiClient(dead, "$dead/").get(emptyMap(), "/health") }
        assertTrue(failed.exceptionOrNull() is java.net.ConnectException)
        assertTrue(StandInServer.calls("/health").isEmpty())
    }
}
