/*
 * Exchanges the code for a session through LoginPrefs. A null session shows the network error;
 * otherwise the session is logged in with false.
 */
package app.account

import com.galletia.ridesentinel.R

class ValidateCodeCoroutine(val owner: AccountRepository, val code: String) {
    suspend fun execute() {
        val session = LoginPrefs.exchangeCode(owner.appContext, code)
        if (session == null) {
            owner.setErrorCode(R.string.account_network_error)
            return
        }
        owner.login(session, false)
    }
}
