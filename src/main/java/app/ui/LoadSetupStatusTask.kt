/*
 * Fills status with the loaded offer captures, or null if loading throws. Loading is cleared only
 * after status is set, so a screen watching both sees the result before the flag drops.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.decline.OfferAssist
import app.decline.OfferReport

/** Loads the capture status; any failure leaves it null. */
internal class LoadSetupStatusTask(
    private val context: Context,
    private val status: MutableState<OfferReport?>,
    private val loading: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        status.value = try {
            OfferAssist.loadOfferCaptures(context)
        } catch (e: Throwable) {
            null
        }
        loading.value = false
    }
}
