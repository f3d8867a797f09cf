package app.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONObject

/** The account and vouch pages: shared client and the helpers their parts use. */
object VouchScreens {
    /** A caption under a control or a card's content. */
    @Composable
    @JvmStatic
    fun CaptionText(text: String) = app.components.HintText(text)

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

    /** The signed-in account: name, proof days, vouches received, and sign-out. */
    @Composable
    @JvmStatic
    fun UserCard(viewModel: AccountRepository, account: JSONObject, onSignOut: () -> Unit = {}) {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(stringResource(R.string.account_signed_in_as, optStringOrEmpty(account, "displayName")), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.account_signed_in_hint), style = MaterialTheme.typography.bodySmall)
                Text(stringResource(R.string.account_proof_days, account.optInt("proofDays", 0)))
                Text(stringResource(R.string.account_vouch_count, account.optInt("vouchCount", 0)))
                OutlinedButton(onClick = onSignOut, enabled = !viewModel.getInProgress()) { Text(stringResource(R.string.account_sign_out)) }
            }
        }
    }

    /** A vouch code just created: shown with its link to share; [busy] disables the buttons. */
    @Composable
    @JvmStatic
    fun VouchCodeScreen(code: String, onShare: () -> Unit, onDone: () -> Unit, busy: Boolean) {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(stringResource(R.string.vouch_code_title), style = MaterialTheme.typography.titleMedium)
                Text(code, style = MaterialTheme.typography.headlineSmall)
                Row {
                    TextButton(onClick = onShare, enabled = !busy) { Text(stringResource(R.string.vouch_share)) }
                    TextButton(onClick = onDone, enabled = !busy) { Text(stringResource(R.string.vouch_done)) }
                }
            }
        }
    }

    /** The link that opens [code] in the app (see VouchLinkPatterns). */
    @JvmStatic
    fun vouchLink(code: String): String = "https://links.example/vouch/$code"

    /** VouchSectionContent's buttons: confirm the entered vouch code, and remove it. */
    @JvmField
    val submitButtonContent: (RowScope, Composer, Int) -> Unit = { _, composer, _ -> buttonLabel(R.string.account_vouch, composer) }

    @JvmField
    val removeButtonContent: (RowScope, Composer, Int) -> Unit = { _, composer, _ -> buttonLabel(R.string.button_remove, composer) }

    /** Draws a button's label on the composer the button hands its content. */
    private fun buttonLabel(id: Int, composer: Composer) {
        val label: @Composable () -> Unit = { Text(stringResource(id)) }
        @Suppress("UNCHECKED_CAST")
        (label as (Composer, Int) -> Unit)(composer, 0)
    }
}
