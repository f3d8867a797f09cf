/*
 * Turns incoming view intents into pending state that other code observes through three read-only
 * flows. A vouch link sets pendingCode, and another accepted https link sets pendingUrl. Either
 * one also sets hasPending, and nothing here clears them.
 */
package app.account

import android.content.Intent
import app.links.LinkValidator
import app.account.VouchLinkPatterns.vouchLinkPattern
import app.account.LoginPrefs
import app.account.LoginPrefs as OfferUiHelpers
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object DeepLinkHandler {
    /**
     * The mutable flows stay public, so outside code can write and reset them; the Flow views
     * below can only be read.
     */
    val pendingCode: MutableStateFlow<String?> = MutableStateFlow(null)
    val pendingUrl: MutableStateFlow<String?> = MutableStateFlow(null)
    val hasPending: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val pendingCodeFlow: StateFlow<String?> = pendingCode.asStateFlow()
    val pendingUrlFlow: StateFlow<String?> = pendingUrl.asStateFlow()
    val hasPendingFlow: StateFlow<Boolean> = hasPending.asStateFlow()

    // Handles a fresh ACTION_VIEW intent with an https link while the cached config is usable:
    // a vouch link stores its code, any other link is kept as pending URL if LinkValidator
    // accepts it. Returns whether the intent was taken.
    fun handleDeepLink(activity: MainActivity, intent: Intent?, enabled: Boolean): Boolean {
        var handled = false
        if (enabled) {
            // Intents relaunched from the recents list carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
            // and are skipped, so an old link is not taken a second time.
            if (intent != null && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0
                && intent.action == Intent.ACTION_VIEW) {
                val dataString = intent.dataString
                // OfferUiHelpers is LoginPrefs under an import alias, so this reads
                // LoginPrefs.cachedConfig.
                val config = OfferUiHelpers.cachedConfig
                if (config != null && config.hasRealFirebaseConfig() && dataString != null && dataString.startsWith("https://")) {
                    // The trimmed link is searched rather than fully matched, and group 1 of the
                    // first hit is the code.
                    val vouchCode = vouchLinkPattern.find(dataString.trim())?.groupValues?.get(1)
                    if (vouchCode != null) {
                        pendingCode.value = vouchCode
                        hasPending.value = true
                        handled = true
                    } else {
                        val currentConfig = OfferUiHelpers.cachedConfig
                        // runCatching turns any exception from prepare or isValid into false,
                        // which leaves the intent unhandled.
                        val adopted = currentConfig != null && currentConfig.hasRealFirebaseConfig() && runCatching {
                            LoginPrefs.prepare(activity)
                            LinkValidator.isValid(dataString)
                        }.getOrDefault(false)
                        if (adopted) {
                            pendingUrl.value = dataString
                            hasPending.value = true
                            handled = true
                        }
                    }
                }
            }
        }

        return handled
    }
}
