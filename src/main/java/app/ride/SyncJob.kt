package app.ride

/** One sync pass: reconcile the events, then refresh the cache. */
internal object SyncJob {
    suspend fun run(syncer: SyncRepository) {
        // Runs in sequence; if reconciling throws, the cache is not refreshed.
        syncer.reconcileEvents()
        syncer.refreshCache()
    }
}
