package com.galletia.ridesentinel.work

import android.content.Context
import app.data.parse.CurrentTimeMillisFunction
import app.geo.QueueSender
import app.market.MarketRegistry
import app.ride.ExploreRepository
import app.ride.SettingsRepository
import app.setup.SharedSetup
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

private val demandHttp by lazy {
    OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .build()
}

/**
 * One upload run of the demand queue ([QueueSender.sendWithRetry]): each batch's rows are
 * inserted into the Supabase table [Plausibility.DEMAND_TABLE], each tagged with [deviceId].
 * The ToS gate is the "share demand" setting; the run stops when the work is stopped.
 * Returns the number of rows the server took.
 */
suspend fun DemandUploadWorker.uploadDemand(context: Context, deviceId: String): Int {
    var pushed = 0
    val send: suspend (JSONObject) -> Int? = send@{ body ->
        val base = Plausibility.supabaseBaseUrl?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() } ?: return@send null
        val key = Plausibility.supabaseAnonKey?.takeIf { it.isNotBlank() } ?: return@send null
        val offers = body.getJSONArray("offers")
        val rows = JSONArray()
        for (i in 0 until offers.length()) {
            rows.put(JSONObject(offers.getJSONObject(i).toString()).put("device_id", deviceId))
        }
        val request = Request.Builder()
            .url("$base/rest/v1/${Plausibility.DEMAND_TABLE}")
            .header("apikey", key)
            .header("Authorization", "Bearer $key")
            .header("Prefer", "return=minimal")
            .post(rows.toString().toRequestBody("application/json".toMediaType()))
            .build()
        val code = try {
            demandHttp.newCall(request).execute().use { it.code }
        } catch (e: IOException) {
            null
        }
        if (code != null && code in 200..299) pushed += rows.length()
        code
    }
    QueueSender.sendWithRetry(
        setup = SharedSetup(context),
        moderationAllowed = { SettingsRepository(context).storedSettings.first().shareDemand },
        halted = { isStopped },
        cities = { ExploreRepository.loadCities(context, null) },
        appMarketId = MarketRegistry.currentMarket.id,
        nowProvider = CurrentTimeMillisFunction,
        send = send,
    )
    return pushed
}
