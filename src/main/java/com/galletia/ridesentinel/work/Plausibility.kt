package com.galletia.ridesentinel.work

/**
 * Where shared demand rows go: the Supabase project's base URL and its public (anon) key, as the
 * remote config (`/api/config` `supabaseUrl`, `supabaseAnonKey`) names them at each start
 * ([fromConfig], from ConfigCheckJob). While either is unset nothing is sent and the rows stay queued.
 */
object Plausibility {
    @Volatile var supabaseBaseUrl: String? = null
    @Volatile var supabaseAnonKey: String? = null

    /** The table the rows are inserted into. */
    const val DEMAND_TABLE = "offer_demand"

    /** Takes the demand store from the remote config [json]; a config without one leaves it as it was. */
    fun fromConfig(json: org.json.JSONObject) {
        val url = json.optString("supabaseUrl", "").takeIf { it.isNotBlank() && !json.isNull("supabaseUrl") } ?: return
        supabaseBaseUrl = url
        supabaseAnonKey = json.optString("supabaseAnonKey", "").takeIf { it.isNotBlank() && !json.isNull("supabaseAnonKey") }
    }
}
