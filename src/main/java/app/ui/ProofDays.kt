package app.ui

import android.content.Context
import app.account.LoginPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The proof-of-driving days ("rs_network_proof" "days", a JSON array of "yyyy-MM-dd"): each local
 * date on which the app read an offer. AccountRequestTask 0 and ProofUploadWorker send them.
 */
object ProofDays {
    fun load(context: Context): List<String> =
        LoginPrefs.parseDays(context.getSharedPreferences("rs_network_proof", 0).getString("days", null))

    /** Adds the local date of [atMs] to the days, once. */
    fun record(context: Context, atMs: Long) = synchronized(this) {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(atMs))
        val days = load(context)
        if (day !in days) {
            context.getSharedPreferences("rs_network_proof", 0).edit()
                .putString("days", LoginPrefs.toJsonArray(days + day).toString()).apply()
        }
    }
}
