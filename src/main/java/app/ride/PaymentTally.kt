package app.ride

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Clears all preferences, keeping the write sequence (incremented by one) and the trial and
 * migration markers that were set.
 */
fun PaymentTally(store: MutablePreferences) {
    // Markers are read before the wipe; an unset write sequence counts as 0, so it becomes 1.
    val seq = (store[SettingsStore.writeSeq] ?: 0L) + 1
    val trial = store[SettingsStore.trialUsed] == true
    val mig = store[SettingsStore.migrated443] == true
    store.clear()
    store[SettingsStore.writeSeq] = seq // re-set after the wipe above
    if (trial) store[SettingsStore.trialUsed] = true
    if (mig) store[SettingsStore.migrated443] = true
}
