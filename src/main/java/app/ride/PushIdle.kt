package app.ride

import android.content.Context

/**
 * Re-alerts a driver whose licence lapsed: while the "premium inactive" notice is still pending
 * (not dismissed, premium not back), it is posted again. [LicenseManager.publish] calls this at
 * most every ten minutes.
 */
object PushIdle {
    fun send(context: Context) {
        if (PremiumNotice.premiumFlow.value) PremiumNotice.showNotice(context)
    }
}
