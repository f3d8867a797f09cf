package com.galletia.ridesentinel

import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.galletia.ridesentinel.network.ProofUploadWorker
import app.decline.OfferProcessor
import app.earnings.parse.Offer
import app.ride.Thresholds
import app.ui.ProofDays
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Driving days are recorded as offers are read, and the daily proof upload sends them for the signed-in account. */
@RunWith(RobolectricTestRunner::class)
class ProofUploadTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()

    private fun call(method: String, path: String, body: JSONObject?, account: String? = null): JSONObject {
        val request = Request.Builder().url(StandInServer.baseUrl + path)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
            .apply { if (account != null) header("X-RS-Account", account) }
            .build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    @Test fun theWorkerSendsTheProofDaysOfTheSignedInAccount() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // A signed-in account, as the account page leaves it, and its driving days: offers read
        // (the offer processor as the reader calls it) two today and one yesterday give two days.
        val accountId = call("POST", "/api/accounts/session", JSONObject().put("idToken", "token-1").put("create", true)).getString("accountId")
        app.getSharedPreferences("rs_network_session", 0).edit().putString("accountId", accountId).commit()
        val now = System.currentTimeMillis()
        runBlocking {
            for ((fare, at) in listOf(18.0 to now, 31.0 to now - 60_000L, 24.0 to now - 86_400_000L)) {
                val offer = Offer("UberX", fare, 0.0, 4.9, 3, 1.2, 20, 12.0, "", "", false, false, "", at, "G1R", "G1V")
                OfferProcessor.processOffer(app, offer, Thresholds(), "accessibility", null, null, "com.ubercab.driver")
            }
        }
        assertEquals(2, ProofDays.load(app).size)

        ProofUploadWorker.schedule(app)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ProofUploadWorker.WORK_NAME).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.run {
            setPeriodDelayMet(work.id)
            setAllConstraintsMet(work.id)
        }
        // A periodic run goes back to ENQUEUED once done; wait for the server's count.
        repeat(200) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (call("GET", "/api/accounts/me", null, accountId).optInt("proofDays") == 2) return@repeat
            Thread.sleep(25)
        }
        assertEquals(2, call("GET", "/api/accounts/me", null, accountId).getInt("proofDays"))
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
    }
}
