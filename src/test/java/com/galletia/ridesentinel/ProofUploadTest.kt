package com.galletia.ridesentinel

import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.galletia.ridesentinel.network.ProofUploadWorker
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

/** The daily proof upload sends the stored driving days of the signed-in account. */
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
        // A signed-in account, as the account page leaves it, and two driving days.
        val accountId = call("POST", "/api/accounts/session", JSONObject().put("idToken", "token-1").put("create", true)).getString("accountId")
        app.getSharedPreferences("rs_network_session", 0).edit().putString("accountId", accountId).commit()
        app.getSharedPreferences("rs_network_proof", 0).edit().putString("days", """["2026-12-14","2026-12-15"]""").commit()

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
