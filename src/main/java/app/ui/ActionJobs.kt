package app.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.media.Attachment
import app.model.DataSource
import app.model.Repository
import app.model.Store
import app.offers.OfferController
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The jobs app.actions.ActionRunnable launches (R8's suspend lambdas: the last constructor
 * argument is the continuation, null when launched).
 */

/** Two ends of a range, read when the range is applied (ActionRunnable kind 26). */
data class RangeValues(val first: Double, val second: Double)

/** Reads a report's attachment from where the form says it is. */
fun interface AttachmentLoader {
    suspend fun load(source: String?): Attachment?
}

/** Hands a request's answer to [controller] as its call [kind]. */
class ServiceCallback(private val controller: OfferController, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) = controller.onResult(kind, result)
}

/** Reloads [repository], then runs [onDone]. */
class RepositoryJob(private val repository: Repository, private val onDone: () -> Unit, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.refresh()
        onDone()
    }
}

/** Reloads [repository] into [state]. */
class FetchJob(private val repository: Repository, private val state: MutableState<Any?>, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.value = repository.refresh()
    }
}

/** Loads [store]'s items into [state]. */
class ItemLoadJob(private val store: Store, private val state: MutableState<Any?>, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.value = store.load()
    }
}

/** Loads [source]; [loading] (set by the caller) is cleared when done, or when the load fails. */
class LoadingJob(private val source: DataSource, private val loading: MutableState<Any?>, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            source.load()
        } finally {
            loading.value = false
        }
    }
}

/** Puts [text] into [state]. */
class TextUpdateJob(private val text: String, private val state: MutableState<Any?>, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.value = text
    }
}

/** Loads the driving days kept on this phone ([ProofDays]) into [state]. */
class ContextLoadJob(private val context: Context, private val state: MutableState<Any?>, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.value = withContext(Dispatchers.IO) { ProofDays.load(context) }
    }
}

/** Shows [message] in the snackbar of [host]. */
class MessageJob(private val host: SnackbarHostState, private val message: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.showSnackbar(message)
    }
}

/** The status line's message, shown the same way. */
typealias StatusMessageJob = MessageJob

/** Reads the report's attachment from [source] into the form. */
class LoadAttachmentJob(private val form: FeedbackFormState, private val source: String?, private val loader: AttachmentLoader, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        form.attachment.value = loader.load(source)
    }
}

/**
 * Sends the checked report ([SessionViewModel.send]) with [deviceInfo]. The report endpoint takes
 * text only: the attachment gates the send (ActionRunnable kind 17) and is not posted.
 */
class SubmitReportJob(
    private val form: FeedbackFormState, needsAttachment: Boolean, attachment: Attachment?,
    private val deviceInfo: String?, completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        form.send(deviceInfo.orEmpty())
    }
}
