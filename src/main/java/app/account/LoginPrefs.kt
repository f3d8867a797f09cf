package app.account

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray

/**
 * Firebase e-mail link sign-in and the small stores around it: the address a link was sent to
 * ("rs_login") and the proof-of-driving days ("rs_network_proof").
 */
object LoginPrefs {
    /** The Firebase project the app signs in with; null when the build carries none. */
    @Volatile
    var cachedConfig: FirebaseOptions? = null

    /** Where the e-mail link leads back to; DeepLinkHandler takes it when it is opened. */
    const val LINK_URL = "https://links.example/signin"

    /** The project settings bundled as string resources, or null when any is missing. */
    fun configFromResources(context: Context): FirebaseOptions? {
        fun read(name: String): String? {
            val id = context.resources.getIdentifier(name, "string", context.packageName)
            return if (id == 0) null else context.getString(id).takeIf { it.isNotBlank() }
        }
        val apiKey = read("google_api_key") ?: return null
        val appId = read("google_app_id") ?: return null
        return FirebaseOptions.Builder().setApiKey(apiKey).setApplicationId(appId).setProjectId(read("project_id")).build()
    }

    /** Initializes Firebase with [cachedConfig] once and returns its auth. */
    fun prepare(context: Context): FirebaseAuth {
        val options = cachedConfig ?: throw IllegalStateException("no Firebase config")
        val app = FirebaseApp.getApps(context).firstOrNull { it.name == FirebaseApp.DEFAULT_APP_NAME }
            ?: FirebaseApp.initializeApp(context, options)
        return FirebaseAuth.getInstance(app)
    }

    /** Mails a sign-in link to [email] and remembers the address for when the link comes back. */
    suspend fun sendLink(context: Context, email: String): Boolean {
        val settings = ActionCodeSettings.newBuilder().setUrl(LINK_URL).setHandleCodeInApp(true)
            .setAndroidPackageName(context.packageName, false, null).build()
        return runCatching { prepare(context).sendSignInLinkToEmail(email.trim(), settings).await() }
            .onSuccess { context.getSharedPreferences("rs_login", 0).edit().putString("email", email.trim()).apply() }
            .isSuccess
    }

    /**
     * Signs in with the e-mail link [code] for the remembered address and returns the user's ID
     * token, or null when there is no address or the link is refused.
     */
    suspend fun exchangeCode(context: Context, code: String): String? {
        val email = context.getSharedPreferences("rs_login", 0).getString("email", null) ?: return null
        return runCatching {
            val user = prepare(context).signInWithEmailLink(email, code).await().user ?: return null
            context.getSharedPreferences("rs_login", 0).edit().remove("email").apply()
            user.getIdToken(true).await().token
        }.getOrNull()
    }

    /** The ID token of the user still signed in to Firebase, or null. */
    suspend fun loadSavedSession(context: Context): String? = runCatching {
        prepare(context).currentUser?.getIdToken(false)?.await()?.token
    }.getOrNull()

    /**
     * Deletes the Firebase user after the account was deleted. False when it could not be
     * deleted (Firebase wants a recent sign-in), so the user has to sign in again.
     */
    suspend fun validateSession(context: Context): Boolean = runCatching {
        prepare(context).currentUser?.delete()?.await()
        true
    }.getOrDefault(false)

    /** The stored days: a JSON array of "yyyy-MM-dd" strings; anything else gives no days. */
    fun parseDays(raw: String?): List<String> {
        val array = runCatching { JSONArray(raw ?: return emptyList()) }.getOrNull() ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optString(it, "").takeIf { day -> DAY.matches(day) } }.distinct()
    }

    fun toJsonArray(days: Collection<String>): JSONArray = JSONArray(days)

    private val DAY = Regex("^\\d{4}-\\d{2}-\\d{2}$")

    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { cont ->
        addOnCompleteListener(Runnable::run) { task ->
            val error = task.exception
            if (error != null) cont.resumeWithException(error) else cont.resume(task.result)
        }
    }
}

/** A project counts as real when its API key and app id have Firebase's shapes. */
fun FirebaseOptions.hasRealFirebaseConfig(): Boolean =
    Regex("^AIza[0-9A-Za-z_-]{35}$").matches(apiKey) && Regex("^\\d:\\d+:android:[0-9a-f]+$").matches(applicationId)
