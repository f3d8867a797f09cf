package app.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

// Emits the store's current value, then every later update until the store reaches its final state
internal class StoreCollector(
    private val store: StoreCore
) {
    public suspend fun collect(
        collectorArg: FlowCollector<Any?>
    ) {
        // Reads the starting state inside the store's own scope context, so the first value comes
        // from there.
        val startState = withContext(store.scope.coroutineContext) {
            store.readState()
        }

        // An error found at start is rethrown to the caller. A final state found at start ends
        // collection without emitting anything.
        when (startState) {
            is DataState -> collectorArg.emit(startState.value)
            is UninitializedState -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            is ReadErrorState -> throw startState.readException
            is FinalState -> return
        }

        // takeWhile ends collection at FinalState without emitting it. dropWhile skips the start
        // state by identity so it is not emitted twice. A ReadErrorState in between is rethrown;
        // the cast assumes every other state in between is DataState.
        collectorArg.emitAll(
            store.stateHolder.flow
                .takeWhile { it !is FinalState }
                .dropWhile { it === startState }
                .map { if (it is ReadErrorState) throw it.readException else (it as DataState).value }
        )
    }
}
