package app.account

import android.os.Bundle
import org.json.JSONObject
import kotlin.coroutines.Continuation

/** A vouch code of this account ([AccountRepository.pendingSession]), as ActionRunnable's kind 6 withdraws it. */
typealias VouchCode = Invite

/** Reads a field of a server answer. */
object JsonFields {
    /** The string under [key], or null when it is absent or null. */
    @JvmStatic
    fun stringField(json: JSONObject, key: String): String? = if (json.isNull(key)) null else json.optString(key)
}

/** What is known of a session beside its code (ActionRunnable kind 5: its "expiresAt"). */
class SessionInfo(val data: Bundle)

/** Checks the stored session against the server: the account is loaded again, a refused session signs out. */
class SessionCheckJob(private val repository: AccountRepository, completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() = repository.syncAccount(true)
}

/** Refreshes the account shown from the server, without the loading state. */
class SessionRefreshJob(private val repository: AccountRepository, completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() = repository.syncAccount(false)
}

/** [ReloadAccountCoroutine] as the request [AccountActionTask] kind 5 launches (R8's suspend-lambda form). */
fun ReloadAccountCoroutine(owner: AccountRepository, completion: Continuation<*>?): suspend () -> Unit =
    ReloadAccountCoroutine(owner)::execute

/** The account [accountId] loaded again (GET /api/accounts/me), as ActionRunnable kind 7 launches it. */
fun AccountRequestTask(repository: AccountRepository, accountId: String?, completion: Continuation<*>?): AccountRequestTask =
    AccountRequestTask(repository, accountId, 1)
