package app.ride

internal const val PAYMENTS_MAX_ROWS = 2_000_000

/**
 * Clears all preferences, keeping the write sequence (incremented by one) and the trial and
 * migration markers that were set.
 */
fun PaymentTally(store: H1.b_2) {
    // Markers are read before the wipe; an unset write sequence counts as 0, so it becomes 1.
    val seq = ((store.c(SettingsStore.writeSeq) as Long?) ?: 0L) + 1
    val trial = store.c(SettingsStore.trialUsed) == true
    val mig = store.c(SettingsStore.migrated443) == true
    store.b()
    store.a.clear()
    store.f(SettingsStore.writeSeq, seq) // re-set after the wipe above
    if (trial) store.f(SettingsStore.trialUsed, true)
    if (mig) store.f(SettingsStore.migrated443, true)
}
