/*
 * Runs one license refresh, discarding its result and any thrown exception.
 */
package app.ride

import android.content.Context

internal class LoadStoreJob(private val context: Context) {
    suspend fun start() {
        runCatching { LicenseChecker(context).refresh() }
    }
}
