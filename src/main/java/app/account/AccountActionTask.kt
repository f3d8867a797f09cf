/*
 * Runs one account action chosen by an integer code each time it is invoked. Depending on the
 * code, it clears the "rs_network_session" preferences, reads the session token, or hands a job to
 * the repository's launchRequest.
 */
package app.account

import app.ui.UiUtils

class AccountActionTask(private val repository: AccountRepository, private val action: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (action) {
            0 -> {
                // Drops the stored network session
                repository.appContext.applicationContext.getSharedPreferences("rs_network_session", 0).edit().clear().apply()
                Unit
            }
            1 -> {
                repository.appContext.applicationContext.getSharedPreferences("rs_network_session", 0).edit().clear().apply()
                Unit
            }
            // Only code 2 returns a value, the token from UiUtils; every other branch returns
            // Unit.
            2 -> UiUtils.readSessionToken(repository.appContext)
            3 -> {
                repository.appContext.applicationContext.getSharedPreferences("rs_network_session", 0).edit().clear().apply()
                Unit
            }
            4 -> {
                repository.launchRequest(SessionCheckJob(repository, null))
                Unit
            }
            5 -> {
                repository.launchRequest(ReloadAccountCoroutine(repository, null))
                Unit
            }
            6 -> {
                repository.launchRequest(SessionCheckJob(repository, null))
                Unit
            }
            else -> {
                // Any code outside 0 to 6, negatives included, starts a session refresh.
                repository.launchRequest(SessionRefreshJob(repository, null))
                Unit
            }
        }
    }
}
