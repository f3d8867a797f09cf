package com.galletia.ridesentinel.work

/**
 * Where shared demand rows go: the Supabase project's base URL and its public (anon) key. While
 * either is unset nothing is sent and the rows stay queued.
 */
object Plausibility {
    @Volatile var supabaseBaseUrl: String? = null
    @Volatile var supabaseAnonKey: String? = null

    /** The table the rows are inserted into. */
    const val DEMAND_TABLE = "offer_demand"
}
