package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.BoardItem
import app.ride.MirrorResult
import app.ride.ReportInputs
import app.ride.Tip
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * One vote that ImageLoadAction launches for a tip of the city's tip board (kind 0): the vote is
 * posted (ReportInputs.fetchById, `POST /api/feedback/{id}/vote`); once taken it is remembered in
 * [voted] (the stored voted ids) and [votedNow], and [board] shows the server's count; a refusal
 * leaves its message in [error]. [pending] (the id being voted) is cleared either way.
 */
open class PillClickListener(
    private val item: Any,
    private val board: MutableState<Any?>,
    private val votedNow: MutableState<Any?>,
    private val context: Context,
    private val voted: MutableState<Any?>,
    private val error: MutableState<Any?>,
    @Suppress("unused") private val notice: MutableState<Any?>,
    private val pending: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val id = if (item is Tip) item.id else (item as BoardItem).id
        try {
            val answer = try { ReportInputs.fetchById(id) } catch (e: IOException) { MirrorResult.Offline }
            val votes = (answer as? MirrorResult.Success<*>)?.a as? Int
            if (votes == null) {
                error.value = errorMessageRes(toErrorStatus(answer as? MirrorResult<*>) ?: ErrorStatus.GENERIC)
                return
            }
            if (item is Tip) voted.value = loadAppDataJob(context, item)
            votedNow.value = (votedNow.value as Set<Any?>) + id
            when (val shown = board.value) {
                is Ready<*> -> board.value = Ready((shown.value as List<Tip>).map { if (it.id == id) it.copy(votes = votes) else it })
                is List<*> -> board.value = (shown as List<BoardItem>).map { if (it.id == id) it.copy(votes = votes) else it }
            }
        } finally {
            pending.value = null
        }
    }
}

/** The same vote for an item of the feature board (ImageLoadAction's other kind). */
class RefreshExpensesCoroutine internal constructor(
    item: BoardItem,
    board: MutableState<Any?>,
    votedNow: MutableState<Any?>,
    context: Context,
    voted: MutableState<Any?>,
    error: MutableState<Any?>,
    notice: MutableState<Any?>,
    pending: MutableState<Any?>,
    completion: Continuation<Unit>?,
) : PillClickListener(item, board, votedNow, context, voted, error, notice, pending, completion)
