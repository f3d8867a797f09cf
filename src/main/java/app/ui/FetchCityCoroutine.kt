/*
 * Sets loadingState to true, then checks the connection through a SessionManager built from
 * context. When connected, it empties doneState and shows one message. When disconnected, it shows
 * another message and leaves doneState as it was. loadingState is set back to false once the check
 * returns.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galletia.ridesentinel.R
import app.offer.ConnectionChecker
import app.offer.ConnectionState
import app.offer.SessionManager

suspend fun fetchCityCoroutine(
    loadingState: MutableState<Boolean>,
    doneState: MutableState<List<Any?>>,
    messageState: MutableState<String?>,
    context: Context
) {
    loadingState.value = true
    val sessionManager = SessionManager(context)
    when (ConnectionChecker.checkConnection(sessionManager)) {
        ConnectionState.CONNECTED -> {
            doneState.value = emptyList()
            messageState.value = context.getString(R.string.music_last_updated)
        }
        ConnectionState.DISCONNECTED -> {
            messageState.value = context.getString(R.string.license_renew_prompt)
        }
    }
    loadingState.value = false
}
