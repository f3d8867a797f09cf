/*
 * Runs AccountRequestTask with op 2 for the resolved account id and passes any ApiError to
 * handleAccountRequired. On success it checks the saved session and signs out either way. Only a
 * failed check posts session_invalid.
 */
package app.account

import com.galletia.ridesentinel.R

class CheckProofCoroutine(val owner: AccountRepository) {
    suspend fun execute() {
        val accountId = owner.resolveAccountId() ?: return
        val task = AccountRequestTask(owner, accountId, 2)
        val result = AccountRepository.runOnIo(task)
        if (result !is OkResult) {
            if (result !is ApiError) throw NoWhenBranchMatchedException()
            owner.handleAccountRequired(result)
            return
        }
        val valid = LoginPrefs.validateSession(owner.appContext)
        AccountRepository.signOut(owner)
        if (!valid) {
            owner.pendingAction.value = R.string.session_invalid
        }
        return
    }
}
