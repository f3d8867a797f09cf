package com.galletia.ridesentinel.work

import android.content.Context
import java.util.UUID

/**
 * The anonymous id that shared demand rows carry: random, made on first use and kept with the
 * demand queue, unrelated to the install id the licence and telemetry use.
 */
object DeviceId {
    @Synchronized
    fun get(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences("demand_share", Context.MODE_PRIVATE)
        prefs.getString("device_id", null)?.takeIf { it.isNotBlank() }?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString("device_id", id).apply()
        return id
    }
}
