/*
 * Confirms through VouchRequest op 2, so a malformed code fails as ApiError 400 without any
 * request being sent. VouchScreens maps each ApiError to a status message.
 */
package app.account


// Confirms a vouch code for the current session, then resyncs the account.
class VouchCountCoroutine(val owner: AccountRepository, val code: String) {
    suspend fun execute() {
        // Without an account id nothing is sent and no message is shown.
        val accountId = owner.resolveAccountId() ?: return
        val vouchRequest = VouchRequest(owner, accountId, code, 2)
        val result = AccountRepository.runOnIo(vouchRequest)
        if (result !is OkResult) {
            if (result !is ApiError) throw NoWhenBranchMatchedException()
            val messageResId = VouchScreens.errorMessageResId(result)
            owner.setStatusCode(messageResId)
            return
        }
        owner.loading.value = true
        owner.syncAccount(false)
    }
}
