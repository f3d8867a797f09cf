package app.account

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.WarmHistoryLoader
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * More → Account: sign in with an e-mail link, then the account card, proof days, vouch codes
 * and the vouches received. Links opened in the app (DeepLinkHandler) are taken up here.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ShowAccountScreen(viewModel: AccountRepository = viewModel()) {
    val context = LocalContext.current
    val account by viewModel.account.collectAsState()
    val pendingToken by viewModel.pendingToken.collectAsState()
    val busy by viewModel.busy.collectAsState()
    val error by viewModel.errorCode.collectAsState()
    val status by viewModel.statusCode.collectAsState()
    val notice by viewModel.pendingAction.collectAsState()
    val signInLink by DeepLinkHandler.pendingUrlFlow.collectAsState()
    val vouchCode by DeepLinkHandler.pendingCodeFlow.collectAsState()
    var email by rememberSaveable { mutableStateOf("") }
    var createdCode by remember { mutableStateOf<String?>(null) }
    // The driving days recorded here (ProofDays), read again whenever the account reloads.
    val localDays by produceState<Any?>(null, account) { WarmHistoryLoader(context).run(this) }

    // A withdrawn vouch code leaves the list: the account is read again once the withdrawal is done.
    LaunchedEffect(notice) { if (notice == R.string.account_reload_done) viewModel.syncAccount(false) }
    // A stored session is reloaded when the page opens.
    LaunchedEffect(viewModel) {
        viewModel.launchRequest { viewModel.syncAccount(true) }
    }
    // An e-mail link opened in the app signs in once; a vouch link is confirmed once signed in.
    LaunchedEffect(signInLink, busy) {
        val link = signInLink
        if (link != null && !busy && DeepLinkHandler.pendingUrl.compareAndSet(link, null)) {
            viewModel.launchRequest(ValidateCodeCoroutine(viewModel, link)::execute)
        }
    }
    val signedInId = remember { mutableStateOf<String?>(null) }
    signedInId.value = account?.optString("accountId")
    LaunchedEffect(vouchCode, account, busy) {
        @Suppress("UNCHECKED_CAST")
        (VouchSyncEffect(viewModel, signedInId, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { Text(stringResource(R.string.nav_account), style = MaterialTheme.typography.titleLarge) }
        listOfNotNull(error, status, notice).forEach { res -> item { Text(stringResource(res), color = MaterialTheme.colorScheme.primary) } }
        val current = account
        if (current == null) {
            val token = pendingToken
            if (token != null) {
                item {
                    Text(stringResource(R.string.account_no_account))
                    Button(onClick = { viewModel.launchRequest { viewModel.login(token, true) } }, enabled = !busy) {
                        Text(stringResource(R.string.account_create))
                    }
                }
            } else {
                item {
                    OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.account_email_label)) }, singleLine = true)
                    Button(onClick = {
                        viewModel.launchRequest {
                            if (LoginPrefs.sendLink(context, email)) viewModel.setStatusCode(R.string.account_link_sent)
                            else viewModel.setErrorCode(R.string.account_network_error)
                        }
                    }, enabled = !busy && email.contains('@')) { Text(stringResource(R.string.nav_sign_in)) }
                }
            }
        } else {
            val id = current.optString("accountId")
            item {
                VouchScreens.UserCard(viewModel, current, onSignOut = {
                    viewModel.launchRequest {
                        AccountRepository.runOnIo(AccountRequestTask(viewModel, id, 3))
                        AccountRepository.signOut(viewModel)
                    }
                })
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = {
                        viewModel.launchRequest {
                            val result = AccountRepository.runOnIo(AccountRequestTask(viewModel, id, 0))
                            if (result is ApiError) viewModel.handleAccountRequired(result) else viewModel.syncAccount(false)
                        }
                    }, enabled = !busy) { Text(stringResource(R.string.account_proof_upload)) }
                    OutlinedButton(onClick = {
                        viewModel.launchRequest {
                            when (val result = AccountRepository.runOnIo(VouchRequest(viewModel, id, "driver", 1))) {
                                // The new code is listed at once: the account is read again.
                                is OkResult -> { createdCode = result.value.optString("code"); viewModel.syncAccount(false) }
                                is ApiError -> viewModel.handleAccountRequired(result)
                            }
                        }
                    }, enabled = !busy) { Text(stringResource(R.string.vouch_create)) }
                }
            }
            // A vouch code typed in is confirmed like an opened vouch link (VouchSectionContent).
            item {
                var vouchInput by rememberSaveable { mutableStateOf("") }
                val codeEntered = remember(vouchInput) { mutableStateOf(vouchInput.isNotBlank()) }
                OutlinedTextField(vouchInput, { vouchInput = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.vouch_code_label)) }, singleLine = true)
                (VouchSectionContent(true, viewModel, vouchInput.trim(), status, { vouchInput = "" }, codeEntered) as (Composer, Int) -> Unit)(currentComposer, 0)
            }
            createdCode?.let { code ->
                item {
                    VouchScreens.VouchCodeScreen(code, onShare = {
                        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, VouchScreens.vouchLink(code))
                        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }, onDone = { createdCode = null }, busy = busy)
                }
            }
            val vouches = current.optJSONArray("vouches")
            val rows = (0 until (vouches?.length() ?: 0)).mapNotNull { vouches?.optJSONObject(it) }
            items(rows, key = { it.optString("id") }) { vouch -> VouchRow(viewModel, id, vouch, busy) }
            // This account's vouch codes: Withdraw makes one the pending code, which AccountActionTask 5 withdraws.
            val codes = current.optJSONArray("vouchCodes")
            items((0 until (codes?.length() ?: 0)).mapNotNull { codes?.optJSONObject(it)?.optString("code") }, key = { "code-$it" }) { code ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(code)
                    TextButton(onClick = {
                        viewModel.pendingSession.value = Invite(code, VouchScreens.vouchLink(code))
                        AccountActionTask(viewModel, 5).invoke()
                    }, enabled = !busy) { Text(stringResource(R.string.vouch_withdraw)) }
                }
            }
            item { Text(stringResource(R.string.account_proof_local, (localDays as List<*>?)?.size ?: 0)) }
            item {
                TextButton(onClick = { viewModel.launchRequest(CheckProofCoroutine(viewModel)::execute) }, enabled = !busy) {
                    Text(stringResource(R.string.account_delete), color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}

/** One vouch given or received, with its withdrawal. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun VouchRow(viewModel: AccountRepository, accountId: String, vouch: JSONObject, busy: Boolean) {
    val received = vouch.optString("to") == accountId
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        (DisplayNameLabel(if (received) 1 else 0, vouch) as (Composer, Int) -> Unit)(currentComposer, 0)
        TextButton(onClick = {
            viewModel.launchRequest {
                when (val result = AccountRepository.runOnIo(VouchRequest(viewModel, accountId, vouch.optString("id"), 3))) {
                    is OkResult -> viewModel.syncAccount(false)
                    is ApiError -> viewModel.handleAccountRequired(result)
                }
            }
        }, enabled = !busy) { Text(stringResource(R.string.vouch_withdraw)) }
    }
}
