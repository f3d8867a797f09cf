package app.account

import com.galletia.ridesentinel.R
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONObject

/** The account and vouch pages: shared client and the helpers their parts use. */
object VouchScreens {
    /** One client for every account call. */
    @JvmStatic
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()
    }

    /** The notice for a failed account or vouch call. */
    @JvmStatic
    fun errorMessageResId(error: ApiError): Int = when {
        error.status == 0 -> R.string.account_network_error
        error.status == 401 -> R.string.session_invalid
        error.error == "invalid_field" -> R.string.vouch_error_invalid_code
        error.error == "code_not_found" -> R.string.vouch_error_not_found
        error.error == "own_code" -> R.string.vouch_error_own_code
        error.error == "already_vouched" -> R.string.vouch_error_already
        else -> R.string.account_error_generic
    }

    /** The string under [key], or "" when absent or null. */
    @JvmStatic
    fun optStringOrEmpty(json: JSONObject?, key: String): String =
        if (json == null || json.isNull(key)) "" else json.optString(key, "")
}
