/*
 * Copies a LicenseState into a DataStore MutablePreferences editor, writing every licence field
 * and incrementing a stored write counter. The new counter value is also handed back to the caller
 * through the shared LongRef. The licence key is stored only in encrypted form. A null error or a
 * blank referral code removes its entry instead of storing an empty value.
 */
package app.ride

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.jvm.internal.Ref

/** Writes the licence snapshot into the preferences and bumps the write sequence, handing the new value back through [seq]. */
class LicensePrefsWriter(
    private val seq: Ref.LongRef,
    private val licence: LicenseState,
) {
    suspend fun write(editor: MutablePreferences): Unit {
        // A missing counter counts as 0, so the first write stores 1 and a stored 41 becomes 42.
        val nextSeq = (editor[SettingsStore.writeSeq] ?: 0L) + 1L
        // The shared ref gets the value before any other field is written, so it is already set if
        // encryption below throws.
        seq.element = nextSeq
        editor[SettingsStore.writeSeq] = nextSeq
        // A blank key removes the stored key only when the key was readable; when keyUnreadable is
        // true, the existing encrypted entry is left in place.
        if (licence.key.isBlank()) {
            if (!licence.keyUnreadable) editor.remove(SettingsStore.licenseKey)
        } else {
            // A null result from encryption throws IllegalStateException with this message, so no
            // key is written in that case.
            editor[SettingsStore.licenseKey] = checkNotNull(SettingsStore.encrypt(licence.key)) {
                "Unable to encrypt license key"
            }
        }
        editor[SettingsStore.plan] = licence.plan
        editor[SettingsStore.status] = licence.status
        editor[SettingsStore.featureAi] = licence.features.aiEnabled
        editor[SettingsStore.featureTesla] = licence.features.teslaEnabled
        editor[SettingsStore.verifiedAtMs] = licence.verifiedAtMs
        // The error text is cut to 240 characters, and a null error removes the stored one.
        licence.lastError?.let { editor[SettingsStore.lastError] = it.take(240) } ?: editor.remove(SettingsStore.lastError)
        if (licence.referralCode.isBlank()) editor.remove(SettingsStore.referralCode) else editor[SettingsStore.referralCode] = licence.referralCode
        editor[SettingsStore.referralCount] = licence.referralCount
        editor[SettingsStore.expiresAtMs] = licence.expiresAtMs
        editor[SettingsStore.periodEndMs] = licence.periodEndMs
        editor[SettingsStore.verifiedAtServerMs] = licence.verifiedAtServerMs
        editor[SettingsStore.verifiedElapsedMs] = licence.verifiedElapsedMs
        editor[SettingsStore.verifiedBootCount] = licence.verifiedBootCount
        editor[SettingsStore.migrationGraceAtMs] = licence.migrationGraceAtMs
        editor[SettingsStore.migrationElapsedMs] = licence.migrationElapsedMs
        editor[SettingsStore.migrationBootCount] = licence.migrationBootCount
        editor[SettingsStore.paidThroughMs] = licence.paidThroughMs
    }
}
