package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.compose.ComposeInternals

/*
 * The Compose runtime under the readable names the lowered report and shift cards import from
 * package runtime (app/actions/ReportSectionLambda.kt, ActionLambda2.kt). Each stands for the
 * real member named beside it.
 */

/** Composer.Empty, the slot table's "nothing remembered yet" marker. */
object Sentinels {
    val empty: Any get() = Composer.Empty
}

/** androidx.compose.runtime.MutableState (R8: SnapshotMutableState). */
typealias ValueHolder = MutableState<Any?>

/** Updater.set and RecomposeScopeImpl's updateChangedFlags. */
object ComposeOps {
    /** Updater.set: applies the value to the node when inserting or when it changed. */
    fun setNodeValue(block: Function2<*, *, *>, composer: Composer, value: Any?) = ComposeInternals.set(block, composer, value)

    /** RecomposeScopeImplKt.updateChangedFlags. */
    fun updateChangedFlags(flags: Int): Int = ComposeInternals.updateChangedFlags(flags)
}
