package app.ride

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.galletia.ridesentinel.RideSentinelApp
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AndroidKeyStoreStandIn

/** Settings through the repository (secrets encrypted), a profile saved and applied. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()

    @Before fun freshStores() = runBlocking {
        AndroidKeyStoreStandIn.install()
        app.store.edit { it.clear() }
        ProfileRepository(app).replaceProfiles(emptyList())
    }

    @Test fun settingsAreWrittenAndReadBackWithTheKeyEncrypted() = runBlocking {
        val repo = SettingsRepository(app)
        repo.collectSettings {
            it.copy(minFare = 12.5, dryRun = false, captureMode = CaptureMode.OCR,
                notifFields = listOf(ItemField.SCORE, ItemField.FARE), geminiApiKey = " AIza-own-key ")
        }
        val back = repo.storedSettings.first()
        assertEquals(12.5, back.minFare, 0.0)
        assertFalse(back.dryRun)
        assertEquals(CaptureMode.OCR, back.captureMode)
        assertEquals(listOf(ItemField.FARE, ItemField.SCORE), back.notifFields)
        assertEquals("AIza-own-key", back.geminiApiKey)
        // At rest the key is AES-GCM ciphertext under the keystore key, never the plain text.
        val raw = app.store.data.first()[SettingsStore.geminiApiKey]!!
        assertTrue(raw.startsWith("enc:v1:"))
        assertFalse(raw.contains("AIza"))
    }

    @Test fun aSavedProfileAppliesWhileItsScheduleCoversNow() = runBlocking {
        val profiles = ProfileRepository(app)
        val night = ContextProfile("p1", "Nights", emptySet(), 0, 0, Thresholds(minFare = 15.0, minPerHour = 55.0), true)
        assertTrue(profiles.saveFirstProfile(night))
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(night.id), (profiles.profilesFlow as Flow<List<ContextProfile>>).first().map { it.id })
        // Profiles apply only with PROFILES (no licence here): the merge behind that gate, called
        // directly as loadActiveSettings calls it, takes the covering profile's rules.
        val stored = SettingsRepository(app).storedSettings.first()
        val covering = listOf(night).firstOrNull { it.isActiveAt(java.util.Calendar.getInstance()) }!!
        val active = AppSupport.mergeSettings(stored, covering.thresholds)
        assertEquals(15.0, active.minFare, 0.0)
        assertEquals(55.0, active.minPerHour, 0.0)
        // Switched off, the profile no longer covers now.
        assertFalse(night.copy(enabled = false).isActiveAt(java.util.Calendar.getInstance()))
    }

    @Test fun storedValuesAreSanitizedOnRead() = runBlocking {
        app.store.edit {
            it[SettingsStore.minFare] = Double.NaN
            it[SettingsStore.tapDelayMin] = 5_000L
            it[SettingsStore.tapDelayMax] = 3_000L
            it[SettingsStore.captureMode] = "TELEPATHY"
            it[SettingsStore.autoRejectFare] = 6.26
            it[SettingsStore.backupEndpoint] = "http://plain.example/"
        }
        val s = SettingsRepository(app).storedSettings.first()
        assertEquals(8.0, s.minFare, 0.0)
        assertEquals(5_000L, s.tapDelayMaxMs)
        assertEquals(CaptureMode.ACCESSIBILITY, s.captureMode)
        // A legacy fare in major units moves to cents, snapped to 50 and kept in the market's range.
        assertEquals(650, s.autoRejectFloorCents)
        assertEquals("", s.backupEndpoint)
    }

    @Test fun aChangeKeepsABackupThatRestores() = runBlocking {
        val repo = SettingsRepository(app)
        repo.collectSettings { it.copy(minPerHour = 42.0) }
        val (before, after) = repo.collectItems { it.copy(minPerHour = 70.0) }!!
        assertEquals(42.0, before!!.minPerHour, 0.0)
        assertEquals(70.0, after!!.minPerHour, 0.0)
        assertTrue(repo.hasApiKey())
        assertTrue(repo.validateApiKey())
        assertEquals(42.0, repo.storedSettings.first().minPerHour, 0.0)
        assertFalse(repo.hasApiKey())
        assertFalse(repo.validateApiKey())
    }

    @Test fun aSecretThatNoLongerDecryptsReadsAsEmpty() {
        val sealed = SettingsStore.encrypt("secret")!!
        assertEquals("secret", SettingsStore.decrypt(sealed))
        // A value sealed under another key (or tampered with) fails the GCM tag: no secret.
        val tampered = sealed.dropLast(4) + if (sealed.endsWith("AAAA")) "BBBB" else "AAAA"
        assertEquals("", SettingsStore.decrypt(tampered))
        assertEquals("legacy", SettingsStore.decrypt("legacy"))
    }

    @Test fun scheduleWindowsWrapMidnight() {
        val p = ContextProfile("n", "n", setOf(Calendar.FRIDAY), 22, 6, Thresholds(), true)
        fun at(dow: Int, hour: Int) = Calendar.getInstance().apply { set(Calendar.DAY_OF_WEEK, dow); set(Calendar.HOUR_OF_DAY, hour) }
        assertTrue(p.isActiveAt(at(Calendar.FRIDAY, 23)))
        assertTrue(p.isActiveAt(at(Calendar.SATURDAY, 3)))
        assertFalse(p.isActiveAt(at(Calendar.SATURDAY, 23)))
        assertFalse(p.isActiveAt(at(Calendar.FRIDAY, 12)))
    }
}
