package app.ui

import app.ride.BrokerSessionStore

class InvokeSuspendBlock(
    private val store: BrokerSessionStore,
    private val block: BrokerSessionStore.() -> Unit,
) {
    /**
     * Hands the block to applyChange rather than calling it on the store directly.
     */
    suspend operator fun invoke() {
        store.applyChange(block)
    }
}

/** The store-level change that [InvokeSuspendBlock] hands its block to: the block runs on the store. */
fun BrokerSessionStore.applyChange(block: BrokerSessionStore.() -> Unit) = block()
