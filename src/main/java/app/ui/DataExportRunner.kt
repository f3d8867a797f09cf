/*
 * Wraps a context and file name so one suspend call can ask RearmNotifications to resolve a rearm
 * token.
 */
package app.ui

import android.content.Context
import app.offer.RearmNotifications

class DataExportRunner(
    private val context: Context,
    private val fileName: String
) {
    suspend fun invoke(): Any? {
        return RearmNotifications.resolveRearmToken(
            context,
            fileName
        )
    }
}
