/*
 * Keeps the locals of ProofUploadWorker.doWork in fields across suspension. The suppression lets
 * it extend ContinuationImpl, which is internal to the Kotlin library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.json.JsonArray
import com.galletia.ridesentinel.network.ProofUploadWorker
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.u_2

// Coroutine frame holding the suspended state of [ProofUploadWorker.doWork].
class UploadProofContinuation(val outerWorker: ProofUploadWorker, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var worker: ProofUploadWorker? = null
    var api: AccountApiClient? = null
    var days: JsonArray? = null
    var ref: u_2? = null
    var currentWorker: ProofUploadWorker? = null
    var result: Any? = null
    var state: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Saves the result, sets the top bit of state and calls doWork again with this same frame,
        // so state and the fields carry over between calls.
        this.result = result
        state = state or Int.MIN_VALUE
        return outerWorker.doWork(this)
    }
}
