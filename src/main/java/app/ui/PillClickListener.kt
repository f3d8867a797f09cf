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
 * One vote that ImageLoadAction launches for a tip of the city's tip board (kind 0) or an item of
 * the feature board. A tip's vote is the first commit's [deleteSavedLocation]: the count shown in
 * [board], the stored voted ids in [voted], an "already voted" or "removed" message in [error] and
 * a refusal's status in [notice]. A board item's vote is posted (ReportInputs.fetchById,
 * `POST /api/feedback/{id}/vote`); once taken it is remembered in [votedNow] and [board] shows the
 * server's count; a refusal leaves its message in [error]. [pending] (the id being voted) is
 * cleared either way.
 */
open class PillClickListener(
    private val item: Any,
    private val board: MutableState<Any?>,
    private val votedNow: MutableState<Any?>,
    private val context: Context,
    private val voted: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val notice: MutableState<Any?>,
    private val pending: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (item is Tip) {
            deleteSavedLocation(item, board as MutableState<ScreenState<List<Tip>>>, votedNow as MutableState<Set<String>>, context,
                voted as MutableState<List<String>>, error as MutableState<Int?>, notice as MutableState<StatusKind?>,
                pending as MutableState<Boolean?>)
            return
        }
        val id = (item as BoardItem).id
        try {
            val answer = try { ReportInputs.fetchById(id) } catch (e: IOException) { MirrorResult.Offline }
            val votes = (answer as? MirrorResult.Success<*>)?.a as? Int
            if (votes == null) {
                error.value = errorMessageRes(toErrorStatus(answer as? MirrorResult<*>) ?: ErrorStatus.GENERIC)
                return
            }
            votedNow.value = (votedNow.value as Set<Any?>) + id
            (board.value as? List<BoardItem>)?.let { shown -> board.value = shown.map { if (it.id == id) it.copy(votes = votes) else it } }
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
