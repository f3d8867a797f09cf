/*
 * Runs one account request chosen by an integer code. Codes 0 to 3 call the API client and return
 * its ApiResult, and any other code launches a vouch count job and returns Unit.
 */
package app.account

import org.json.JSONObject as JsonObject

class AccountRequestTask(private val repository: AccountRepository, private val accountId: String?, private val action: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (action) {
            0 -> {
                // Uploads the stored proof days
                val apiClient = repository.apiClient
                // accountId must not be null here, or the !! throws NullPointerException before
                // any request is sent.
                val id = accountId!!
                val days = LoginPrefs.toJsonArray(LoginPrefs.parseDays(repository.appContext.applicationContext.getSharedPreferences("rs_network_proof", 0).getString("days", null)))
                val jsonObject = JsonObject()
                jsonObject.put("days", days)
                apiClient.request("POST", "/api/accounts/proof", id, jsonObject)
            }
            1 -> repository.apiClient.request("GET", "/api/accounts/me", accountId)
            2 -> repository.apiClient.request("DELETE", "/api/accounts/me", accountId)
            3 -> repository.apiClient.request("POST", "/api/accounts/signout", accountId)
            else -> {
                // Here accountId is passed on as the job's code.
                val code = accountId!!
                repository.launchRequest(VouchCountCoroutine(repository, code)::execute)
                Unit
            }
        }
    }
}
