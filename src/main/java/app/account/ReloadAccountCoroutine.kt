/*
 * Returns without any change when there is no pending invite or no account id.
 */
package app.account

import app.actions.ActionRunnable
import com.galletia.ridesentinel.R

// Sends the pending value to the server; on success or a 404 it is cleared.
class ReloadAccountCoroutine(val owner: AccountRepository) {
    /**
     * Holds the invite only until the ActionRunnable with op 6 is built, and is null again before
     * the request runs.
     */
    var account: Invite? = null
    suspend fun execute() {
        val pendingSession = owner.pendingSession
        val invite: Invite = pendingSession.value ?: return
        account = invite
        val accountId = owner.resolveAccountId() ?: return
        val action = ActionRunnable(owner, accountId, invite, 6)
        account = null
        val result = AccountRepository.runOnIo(action)
        if (result is OkResult) {
            pendingSession.value = null
            owner.pendingAction.value = R.string.account_reload_done
            return
        }
        if (result !is ApiError) throw NoWhenBranchMatchedException()
        // A 404 ends the same way as success: it clears the pending invite and posts
        // account_reload_done. Any other error leaves the invite pending and goes to
        // handleAccountRequired.
        if (result.status == 404) {
            pendingSession.value = null
            owner.pendingAction.value = R.string.account_reload_done
            return
        }
        owner.handleAccountRequired(result)
    }
}
