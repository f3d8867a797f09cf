package app.ride

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.offer.OfferCaptureLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Reads and writes the licence state held in the context's licenseStore, and every public suspend
 * method runs under the companion's single mutex, so reads, checks and writes on that store never
 * overlap.
 */
class LicenseChecker(val context: Context) {

    /**
     * Each collection maps every stored preferences snapshot through readLicense, so collectors
     * get a freshly decoded LicenseState on each change; first() on it gives the current snapshot.
     */
    internal val licenseApi = context.licenseStore.data.map { readLicense(it) }

    /** The stored licence state as it changes (the AI card's status follows it). */
    val updates get() = licenseApi

    /**
     * Writes go through here from inside the locked methods; this method takes no lock itself.
     */
    internal suspend fun saveState(state: LicenseState): LicenseState {
        // edit takes a lambda, so the sequence set by write() is carried out through a Ref
        // and stamped onto the returned copy as writeSeq.
        val version = Ref.LongRef()
        context.licenseStore.edit { LicensePrefsWriter(version, state).write(it) }
        // Ref.LongRef starts at 0, so writeSeq stays 0 unless write() sets the ref.
        return state.copy(writeSeq = version.element)
    }

    suspend fun fetchLicense(
        force: Boolean = false,
        clockSource: LicenseClock = LicenseClock.provider(),
    ): LicenseState? = mutex.withLock {
        val current = licenseApi.first()
        // A stored key that could not be decrypted is returned as it stands, with no server check.
        if (current.keyUnreadable) return@withLock current
        // A blank key means there is no licence, so the result is null rather than a state.
        if (current.key.isBlank()) return@withLock null
        if (!force && !current.key.isBlank()) {
            val remaining = LicenseLogic.expiryRemainingMillis(current, clockSource)
            // Checked within the last 12 hours
            val recentlyChecked = remaining != null && remaining in 0 until 43_200_000L
            if (recentlyChecked && !LicenseLogic.needsRevalidation(current, clockSource)) {
                return@withLock current
            }
        }
        // A stored key that normalizeKey rejects leaves the stored state unchanged and returns it.
        val key = LicenseLogic.normalizeKey(current.key) ?: return@withLock current
        // The server check, its parsing and the save are LicenseVerifier's.
        withContext(Dispatchers.IO) {
            LicenseVerifier(current, key, this@LicenseChecker).verify()
        }
    }

    /**
     * Unlike fetchLicense, this always goes to LicenseVerifier for a well-formed key, with no
     * recent-check shortcut.
     */
    suspend fun verifyLicense(licenseKey: String): LicenseState? = mutex.withLock {
        val key = LicenseLogic.normalizeKey(licenseKey)
        if (key == null) {
            // A malformed key replaces the whole stored state: the trimmed input, capped at 64
            // characters, is kept, and every other field takes LicenseState's constructor
            // defaults.
            return@withLock saveState(
                LicenseState(
                    key = licenseKey.trim().take(64),
                    status = "invalid",
                    lastError = "invalid_license_key",
                ),
            )
        }
        val current = licenseApi.first()

        // The server check, its parsing and the save are LicenseVerifier's.
        withContext(Dispatchers.IO) {
            LicenseVerifier(current, key, this@LicenseChecker).verify()
        }
    }

    // Pulls stored timestamps that lie ahead of the trusted clock back to it
    suspend fun clampFutureTimestamps(clock: LicenseClock): LicenseState = mutex.withLock {
        val state = licenseApi.first()
        val now = clock.trustedNowMs()
        // Only a local-only verification, with no server timestamp, is clamped; for example, with
        // now 1_000 and verifiedAtMs 5_000 the time becomes 1_000, and elapsed time and boot count
        // are re-anchored to the clock.
        var updated = if (state.verifiedAtServerMs <= 0L && state.verifiedAtMs > now) {
            state.copy(
                verifiedAtMs = now,
                verifiedElapsedMs = clock.elapsedMs,
                verifiedBootCount = clock.bootCount,
            )
        } else state
        if (updated.migrationGraceAtMs > now) {
            updated = updated.copy(
                migrationGraceAtMs = now,
                migrationElapsedMs = clock.elapsedMs,
                migrationBootCount = clock.bootCount,
            )
        }
        // The identity check holds only when neither branch copied, so an unchanged state causes
        // no write.
        if (updated === state) return@withLock state
        saveState(updated)
    }

    suspend fun removeLicense(clock: LicenseClock): Boolean = mutex.withLock {
        val current = licenseApi.first()
        // The key cannot be removed while needsRevalidation holds; the store is left untouched and
        // false is returned.
        if (LicenseLogic.needsRevalidation(current, clock)) return@withLock false
        // Each field is set to the value readLicense uses for a missing key, so a later read
        // yields an empty, readable state; writeSeq and migrated443 are kept.
        context.licenseStore.edit { prefs ->
            prefs[SettingsStore.licenseKey] = ""
            prefs[SettingsStore.plan] = ""
            prefs[SettingsStore.status] = ""
            prefs[SettingsStore.featureAi] = false
            prefs[SettingsStore.featureTesla] = false
            prefs[SettingsStore.verifiedAtMs] = 0L
            prefs[SettingsStore.expiresAtMs] = 0L
            prefs[SettingsStore.periodEndMs] = 0L
            // Removed rather than cleared, because readLicense reads a missing lastError as null.
            prefs.remove(SettingsStore.lastError)
            prefs[SettingsStore.referralCode] = ""
            prefs[SettingsStore.referralCount] = 0
            prefs[SettingsStore.verifiedAtServerMs] = 0L
            prefs[SettingsStore.verifiedElapsedMs] = -1L
            prefs[SettingsStore.verifiedBootCount] = -1
            prefs[SettingsStore.migrationGraceAtMs] = 0L
            prefs[SettingsStore.migrationElapsedMs] = -1L
            prefs[SettingsStore.migrationBootCount] = -1
            prefs[SettingsStore.paidThroughMs] = 0L
        }
        // The log records the status from before the removal.
        OfferCaptureLog.log("license key removed by the driver (${current.status})")
        true
    }

    suspend fun fetchInfo(): LicenseInfo = mutex.withLock {
        withContext(Dispatchers.IO) {
            // The snapshot is read under the lock, so it never sees a half-finished locked update.
            LicenseInfo(licenseApi.first())
        }
    }

    companion object {

        /**
         * Declared in the companion, so one lock is shared by all instances; kotlinx Mutex is not
         * reentrant, so a locked method must not call another locked method.
         */
        private val mutex = Mutex()

        internal fun readLicense(prefs: Preferences): LicenseState {
            val rawKey = prefs[SettingsStore.licenseKey].orEmpty()
            // A blank stored key reads as an empty key that is still readable; if decrypting a
            // non-blank key gives an empty string, the result is null, which sets keyUnreadable
            // and leaves key empty.
            val decryptedKey = when {
                rawKey.isBlank() -> ""
                else -> SettingsStore.decrypt(rawKey).takeIf { it.isNotEmpty() }
            }
            return LicenseState(
                key = decryptedKey.orEmpty(),
                plan = prefs[SettingsStore.plan].orEmpty(),
                status = prefs[SettingsStore.status].orEmpty(),
                features = LicenseFeatures(
                    prefs[SettingsStore.featureAi] ?: false,
                    prefs[SettingsStore.featureTesla] ?: false,
                ),
                verifiedAtMs = prefs[SettingsStore.verifiedAtMs] ?: 0L,
                lastError = prefs[SettingsStore.lastError],
                referralCode = prefs[SettingsStore.referralCode].orEmpty(),
                referralCount = prefs[SettingsStore.referralCount] ?: 0,
                expiresAtMs = prefs[SettingsStore.expiresAtMs] ?: 0L,
                periodEndMs = prefs[SettingsStore.periodEndMs] ?: 0L,
                verifiedAtServerMs = prefs[SettingsStore.verifiedAtServerMs] ?: 0L,
                verifiedElapsedMs = prefs[SettingsStore.verifiedElapsedMs] ?: -1L,
                verifiedBootCount = prefs[SettingsStore.verifiedBootCount] ?: -1,
                migrationGraceAtMs = prefs[SettingsStore.migrationGraceAtMs] ?: 0L,
                migrationElapsedMs = prefs[SettingsStore.migrationElapsedMs] ?: -1L,
                migrationBootCount = prefs[SettingsStore.migrationBootCount] ?: -1,
                paidThroughMs = prefs[SettingsStore.paidThroughMs] ?: 0L,
                writeSeq = prefs[SettingsStore.writeSeq] ?: 0L,
                keyUnreadable = decryptedKey == null,
            )
        }
    }

    /**
     * This runs once per store: the first call returns true and sets migrated443, and every later
     * call returns false with no other effect.
     */
    suspend fun isValid(clock: LicenseClock): Boolean = mutex.withLock {
        // Reads raw preferences rather than licenseApi because the migrated443 flag is not part of
        // LicenseState.
        val prefs = context.licenseStore.data.first()
        if (prefs[SettingsStore.migrated443] == true) return@withLock false
        val current = readLicense(prefs)
        val status = LicenseLogic.statusOf(current)
        // Active licenses in the second and third status states get a migration grace anchor
        val anchored =
            if (status.ordinal == 1 || status.ordinal == 2) {
                if (current.isActive()) {
                    current.copy(
                        migrationGraceAtMs = clock.trustedNowMs(),
                        migrationElapsedMs = clock.elapsedMs,
                        migrationBootCount = clock.bootCount,
                    )
                } else current
            } else current
        // The save happens only when anchoring changed the state, which is compared by equality.
        if (anchored != current) saveState(anchored)

        // The flag is set in a separate edit after any anchor save, so if the save throws, the
        // flag stays unset.
        context.licenseStore.edit { it[SettingsStore.migrated443] = true }
        true
    }

}
