package app.account

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ride.ApiEndpoints
import app.telemetry.TelemetryManager
import com.galletia.ridesentinel.R
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The account page's view model, under the name the action lambdas give it. */
typealias AccountViewModel = AccountRepository

/**
 * The account page's state and requests: the backend session ("rs_network_session": accountId,
 * displayName) opened with a Firebase ID token, the account as the server last sent it, and the
 * notices the page shows. Requests run one at a time through [launchRequest].
 */
class AccountRepository(app: Application) : AndroidViewModel(app) {
    val appContext: Context = app.applicationContext

    val apiClient = AccountApiClient({ ApiEndpoints.primaryApiUrl }, { runCatching { TelemetryManager.fetchBearerToken() }.getOrNull() }, VouchScreens.httpClient)

    /** The context, client and request launcher under the names the action lambdas use. */
    val context: Context get() = appContext
    val api: AccountApiClient get() = apiClient
    fun launchTask(task: () -> Any?): Job = launchRequest { runOnIo(task) }

    /** The same client, under the name the vouch requests use. */
    val repository: AccountApiClient get() = apiClient

    /** GET /api/accounts/me as last received; null while signed out. */
    val account = MutableStateFlow<JSONObject?>(null)

    /** A notice (string resource) shown once by the page. */
    val pendingAction = MutableStateFlow<Int?>(null)

    /** A vouch code of this account waiting to be withdrawn. */
    val pendingSession = MutableStateFlow<Invite?>(null)

    /** An ID token with no account yet: the page offers to create one with it. */
    val pendingToken = MutableStateFlow<String?>(null)

    val loading = MutableStateFlow(false)
    val busy = MutableStateFlow(false)
    val errorCode = MutableStateFlow<Int?>(null)
    val statusCode = MutableStateFlow<Int?>(null)
    private val progress = MutableStateFlow(false)

    fun getInProgress(): Boolean = progress.value

    fun setInProgress(value: Boolean) {
        progress.value = value
        busy.value = value
    }

    fun setErrorCode(resId: Int?) {
        errorCode.value = resId
    }

    fun setStatusCode(resId: Int?) {
        statusCode.value = resId
    }

    /** The signed-in account's id, or null (and a notice) when there is no session. */
    fun resolveAccountId(): String? {
        val id = sessionPrefs(appContext).getString("accountId", null)
        if (id == null) pendingAction.value = R.string.session_invalid
        return id
    }

    /**
     * Runs [block] as the one request in progress; errors end up in [errorCode]. The notices of
     * the request before (a sent link, a refused code) give way to this one's.
     */
    fun launchRequest(block: suspend () -> Unit): Job {
        setErrorCode(null)
        setStatusCode(null)
        pendingAction.value = null
        setInProgress(true)
        return viewModelScope.launch { SafeRunCoroutine(this@AccountRepository, block).execute() }
    }

    /**
     * Opens the backend session for a Firebase ID token. Without [create] an unknown user is not
     * registered: the token is kept in [pendingToken] for the page to offer an account.
     */
    suspend fun login(idToken: String, create: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val result = if (create) runOnIo { apiClient.createSession(idToken, true) }
            else withContext(Dispatchers.IO, VouchCodeFetcher(apiClient, idToken, null) as suspend CoroutineScope.() -> Any?)
        when (result) {
            is OkResult -> {
                pendingToken.value = null
                sessionPrefs(appContext).edit()
                    .putString("accountId", result.value.optString("accountId"))
                    .putString("displayName", result.value.optString("displayName"))
                    .apply()
                syncAccount(true)
            }
            is ApiError -> if (result.status == 404 && result.error == "account_not_found") {
                pendingToken.value = idToken
            } else {
                handleAccountRequired(result)
            }
        }
    }

    /** Reloads the account from the server; loading is cleared when done. */
    suspend fun syncAccount(showLoading: Boolean) {
        val id = sessionPrefs(appContext).getString("accountId", null)
        if (id == null) {
            loading.value = false
            return
        }
        if (showLoading) loading.value = true
        try {
            when (val result = runOnIo(AccountRequestTask(this, id, 1))) {
                is OkResult -> account.value = result.value
                is ApiError -> handleAccountRequired(result)
            }
        } finally {
            loading.value = false
        }
    }

    /** A 401 means the server dropped the session: sign out here too. Else show the error. */
    fun handleAccountRequired(error: ApiError) {
        if (error.status == 401) {
            signOut(this)
            pendingAction.value = R.string.session_invalid
        } else {
            setErrorCode(VouchScreens.errorMessageResId(error))
        }
    }

    companion object {
        /** Runs one blocking request off the main thread. */
        suspend fun runOnIo(task: () -> Any?): Any? = withContext(Dispatchers.IO) { task() }

        /** Forgets the session here and in Firebase; the server is told by the caller. */
        fun signOut(repository: AccountRepository) {
            sessionPrefs(repository.appContext).edit().clear().apply()
            if (FirebaseApp.getApps(repository.appContext).isNotEmpty()) FirebaseAuth.getInstance().signOut()
            repository.account.value = null
            repository.pendingSession.value = null
            repository.pendingToken.value = null
        }

        private fun sessionPrefs(context: Context) = context.applicationContext.getSharedPreferences("rs_network_session", 0)
    }
}
