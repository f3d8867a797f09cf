/*
 * Packs many small UI and account callbacks into one zero-argument function object. The type,
 * fixed at construction, picks a branch in invoke, and each branch casts the three stored values
 * to the runtime types it needs. Most branches update a state value, call a target function or
 * launch a job in a coroutine scope, then return Unit. Only type 6 returns something else, the
 * result of an account API call or an error. Callers must pair each type with values of matching
 * runtime types, because a mismatch fails with ClassCastException when invoke runs, not at
 * construction.
 */
package app.actions

import org.json.JSONObject
import androidx.activity.compose.ManagedActivityResultLauncher
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.account.AccountRequestTask
import app.account.AccountViewModel
import app.account.AccountApiClient
import app.account.ApiError
import app.account.JsonFields
import app.account.SessionInfo
import app.account.VouchCode
import app.common.CallbackAdapter
import app.items.Category
import app.items.ListEntry
import app.items.Record
import app.media.Attachment
import app.model.ActionRequest
import app.model.DataSource
import app.model.LicenseInfo
import app.model.ReportKind
import app.model.ReportValidator
import app.model.Repository
import app.model.Store
import app.offers.OfferController
import app.offers.OfferHandler
import app.options.Option
import app.ui.AppHelpers
import app.ui.AttachmentLoader
import app.ui.ContextLoadJob
import app.ui.FeedbackFormState
import app.ui.FetchJob
import app.ui.ItemLoadJob
import app.ui.LoadAttachmentJob
import app.ui.LoadingJob
import app.ui.MainTab
import app.ui.MessageJob
import app.ui.MoreScreen
import app.ui.RangeValues
import app.ui.RepositoryJob
import app.ui.ServiceCallback
import app.ui.StatusMessageJob
import app.ui.SubmitReportJob
import app.ui.TextUpdateJob
import com.galletia.ridesentinel.service.OfferAccessibilityService
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import P.*

// The type picks one of several callbacks that share these fields.
class ActionRunnable : () -> Any? {
    // Fixed at construction. Values 0 to 28 have their own branch, and every other value,
    // including negative ones, falls to the else branch.
    @JvmField
    val type: Int

    // Cast differently per branch: a state whose value is read or written, a coroutine scope, a
    // session, a vouch code, a map key or an action request.
    @JvmField
    val snapshotState: Any?

    @JvmField
    val target: Any?

    @JvmField
    val argument: Any?

    constructor(snapshotState: P.a0_2?, target: Any?, argument: Any?, type: Int) {
        // The three constructors fill the same four fields and differ only in parameter order and
        // in which position, if any, is typed P.a0_2?.
        this.type = type
        this.snapshotState = snapshotState
        this.target = target
        this.argument = argument
    }

    constructor(target: Any?, snapshotState: P.a0_2?, argument: Any?, type: Int) {
        this.type = type
        this.target = target
        this.snapshotState = snapshotState
        this.argument = argument
    }

    constructor(target: Any?, argument: Any?, snapshotState: Any?, type: Int) {
        this.type = type
        this.target = target
        this.argument = argument
        this.snapshotState = snapshotState
    }

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // The flag is read when invoke runs, not when the object is built, so the target
                // gets the current value together with the Double? argument.
                val value = (snapshotState as P.a0_2).value as Boolean
                (target as (Double?, Boolean) -> Unit)(argument as Double?, value)
            }

            // The target is called first and the state is reset to an empty string only after it
            // returns; if the target throws, the state keeps its old value.
            1 -> {
                (target as (Double?) -> Unit)(argument as Double?)
                (snapshotState as P.a0_2).value = ""
            }

            2 -> {
                (snapshotState as P.a0_2).value = false
                // Only the entry ids reach the target, with true as second argument; entries with
                // ids 3 and 7 give [3, 7], and an empty list gives an empty id list.
                val ids = (argument as List<ListEntry>).map { it.id }
                (target as (List<Any?>, Boolean) -> Unit)(ids, true)
            }

            // As in type 4, the flag is lowered before the target runs, even when the argument is
            // null.
            3 -> {
                (snapshotState as P.a0_2).value = false
                (target as (Category?) -> Unit)(argument as Category?)
            }

            4 -> {
                (snapshotState as P.a0_2).value = false
                val record = argument as Record?
                (target as (Record?) -> Unit)(record)
            }

            // The expiry is read from the session data under expiresAt, with 0L passed as the
            // default.
            5 -> {
                val context = (target as AccountViewModel).context
                val code = argument as String
                AppHelpers.applyCode(context, code, (snapshotState as SessionInfo).data.getLong("expiresAt", 0L))
            }

            // The code is matched against tokenPattern before it is appended to the request path.
            // A code that does not match yields ApiError(400, "invalid_field") and no DELETE
            // request is made.
            6 -> {
                val api = (target as AccountViewModel).api
                val code = (snapshotState as VouchCode).code
                val token = argument as String?
                return if (AccountApiClient.tokenPattern.matches(code)) {
                    api.request("DELETE", "/api/accounts/vouch-codes/" + code, token)
                } else {
                    ApiError(400, "invalid_field")
                }
            }

            // The state is cleared before accountId is read from the JSON and an
            // AccountRequestTask is launched on the view model with null as its third argument.
            7 -> {
                (snapshotState as P.a0_2).value = null
                val accountId = JsonFields.stringField(argument as JSONObject, "accountId")
                val viewModel = target as AccountViewModel
                viewModel.launchTask(AccountRequestTask(viewModel, accountId, null))
            }

            // launch returns at once and the job runs later in the scope, so invoke finishes
            // before the repository work does; types 10, 11, 15 and 25 follow the same pattern.
            8 -> {
                val job = RepositoryJob(argument as Repository, snapshotState as () -> Unit, null)
                (target as CoroutineScope).launch(block = job)
            }

            9 -> {
                // Map minus builds a new map without the key held in snapshotState and leaves the
                // input map as it was; if the key is missing, the new map has the same entries.
                val remaining = (argument as Map<String, Any?>) - (snapshotState as String)
                (target as (Map<String, Any?>) -> Unit)(remaining)
            }

            10 -> {
                val job = FetchJob(argument as Repository, snapshotState as P.a0_2, null)
                (target as CoroutineScope).launch(block = job)
            }

            11 -> {
                val job = TextUpdateJob(argument as String, snapshotState as P.a0_2, null)
                (target as CoroutineScope).launch(block = job)
            }

            // Creates the capture file cacheDir/camera/receipt-<millis>.jpg, ignoring the result
            // of mkdirs, which is false when the directory already exists. The absolute path is
            // stored in the state before the launcher starts, so it is already set when a result
            // comes back. The FileProvider authority is the package name followed by
            // .fileprovider.
            12 -> {
                val context = target as Context
                val dir = File(context.cacheDir, "camera")
                dir.mkdirs()
                val file = File(dir, "receipt-" + System.currentTimeMillis() + ".jpg")
                (snapshotState as P.a0_2).value = file.absolutePath
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                (argument as ManagedActivityResultLauncher<Any?, *>).launch(uri)
            }

            // The flag is lowered even when the callback is null; in that case no callback runs.
            13 -> {
                (snapshotState as P.a0_2).value = false
                val callback = target as ((String?) -> Unit)?
                callback?.invoke(argument as String?)
            }

            // The option's value is copied into one state before the other state is set to true.
            14 -> {
                val option = target as Option
                (snapshotState as P.a0_2).value = option.value
                (argument as P.a0_2).value = true
            }

            15 -> {
                val job = ContextLoadJob(argument as Context, snapshotState as P.a0_2, null)
                (target as CoroutineScope).launch(block = job)
            }

            // attachmentRequested is set on every call. A load starts only when a loader exists
            // and no attachment is held yet, and the source passed to it may be null.
            16 -> {
                val form = target as FeedbackFormState
                form.attachmentRequested.value = true
                val scope = snapshotState as CoroutineScope
                val loader = argument as AttachmentLoader?
                if (loader != null && form.attachment.value as Attachment? == null) {
                    val source = form.attachmentSource.value as String?
                    scope.launch(block = LoadAttachmentJob(form, source, loader, null))
                }
            }

            // submitAttempted is set first, so it stays true even when a guard below stops the
            // submit. A report is sent only when it is not already sending, validation returns no
            // errors and, for a BUG with includeScreenshot on, an attachment exists. Example: a
            // BUG with the screenshot option on and no attachment only sets submitAttempted.
            17 -> {
                val form = target as FeedbackFormState
                form.submitAttempted.value = true
                val sending = form.sending
                if (!(sending.value as Boolean)) {
                    if (ReportValidator.validate(form.subject(), form.body()).isEmpty()) {
                        val needsAttachment = form.kind == ReportKind.BUG && form.includeScreenshot.value as Boolean
                        val attachment = form.attachment.value as Attachment?
                        if (!needsAttachment || attachment != null) {
                            // Because sending becomes true before the launch, a second call while
                            // the job is pending stops at the sending check.
                            sending.value = true
                            form.setError(null)
                            val job = SubmitReportJob(form, needsAttachment, attachment, argument as String?, null)
                            (snapshotState as CoroutineScope).launch(block = job)
                        }
                    }
                }
            }

            // The accessibility service is asked to refresh before the message job is launched;
            // type 21 does the same with StatusMessageJob.
            18 -> {
                OfferAccessibilityService.requestRefresh()
                val job = MessageJob(argument as M.R4_2, snapshotState as String, null)
                (target as CoroutineScope).launch(block = job)
            }

            19 -> {
                // The loading flag is raised before the launch, and the job receives the same
                // state object.
                val loading = snapshotState as P.a0_2
                loading.value = true
                val job = LoadingJob(argument as DataSource, loading, null)
                (target as CoroutineScope).launch(block = job)
            }

            // License info is prepared before the main tab switches to MORE and the sub-screen to
            // LICENSE.
            20 -> {
                LicenseInfo.prepare(target as Context)
                (snapshotState as P.a0_2).value = MainTab.MORE
                (argument as P.a0_2).value = MoreScreen.LICENSE
            }

            21 -> {
                OfferAccessibilityService.requestRefresh()
                val job = StatusMessageJob(argument as M.R4_2, snapshotState as String, null)
                (target as CoroutineScope).launch(block = job)
            }

            // Any tab other than MORE, null included, clears the second state; choosing MORE keeps
            // it.
            22 -> {
                val tab = target as MainTab?
                (snapshotState as P.a0_2).value = tab
                if (tab != MainTab.MORE) {
                    (argument as P.a0_2).value = null
                }
            }

            // Switches to EARNINGS, clears the target state and calls i(0) on the argument.
            23 -> {
                (snapshotState as P.a0_2).value = MainTab.EARNINGS
                (target as P.a0_2).value = null
                (argument as P.f0_2).i(0)
            }

            // Starts free-form speech recognition using the default locale's language tag and the
            // target string, possibly null, as prompt. The error flag is cleared first and set
            // again if launch throws, for example when no activity handles the intent; runCatching
            // catches any Throwable here.
            24 -> {
                val launcher = argument as ManagedActivityResultLauncher<Any?, *>
                val speechError = snapshotState as P.a0_2
                speechError.value = false
                val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault().toLanguageTag())
                intent.putExtra("android.speech.extra.PROMPT", target as String?)
                if (runCatching { launcher.launch(intent) }.exceptionOrNull() != null) {
                    speechError.value = true
                }
            }

            25 -> {
                val job = ItemLoadJob(argument as Store, snapshotState as P.a0_2, null)
                (target as CoroutineScope).launch(block = job)
            }

            // The value from the argument becomes the first RangeValues field and the value from
            // snapshotState the second.
            26 -> {
                val first = (argument as P.d0_2).h()
                val second = (snapshotState as P.d0_2).h()
                (target as (RangeValues) -> Unit)(RangeValues(first, second))
            }

            // Wraps the controller in a ServiceCallback with 1 and lets AppHelpers.launchAction
            // run the request in the scope; type 28 does the same with a CallbackAdapter and 15.
            27 -> {
                val callback = ServiceCallback(target as OfferController, 1)
                AppHelpers.launchAction(argument as CoroutineScope, snapshotState as ActionRequest, callback)
            }

            28 -> {
                val callback = CallbackAdapter(target as OfferHandler, 15)
                AppHelpers.launchAction(argument as CoroutineScope, snapshotState as ActionRequest, callback)
            }

            else -> {
                (snapshotState as P.a0_2).value = false
                // Reached for any type not matched above: after lowering the flag, h() is widened
                // to Double for the target.
                val amount = (argument as P.e0_2).h().toDouble()
                (target as (Double) -> Unit)(amount)
            }
        }
        // Every branch except type 6 ends here and returns Unit.
        return Unit
    }
}
