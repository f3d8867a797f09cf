package app.ui

import androidx.compose.runtime.mutableStateOf
import app.common.StateWriter
import app.ride.Thresholds
import app.settings.SettingUpdate
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The edit groups of the cards that sit behind a licence feature (greeting, auto-tune, score and
 * stranding), called as those cards call them: the gate keeps their controls off the screen.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsEditGroupsTest {
    /** The greeting field is cut to 300 characters; after the pause a changed text is handed on, the stored one is not. */
    @Test fun greetingDraftIsCutAndSavedAfterThePause() {
        val stored = Thresholds(riderGreetingText = "Hi there")
        val draft = mutableStateOf<Any?>("")
        StateWriter(draft, 22).invoke("x".repeat(350))
        assertEquals(300, (draft.value as String).length)
        var handed: Any? = null
        draft.value = "  Hi   there "
        runBlocking { GreetingDraftSave(stored, { v: Any? -> handed = v }, draft, null).invoke(this) }
        assertNull(handed)
        draft.value = "Welcome aboard"
        runBlocking { GreetingDraftSave(stored, { v: Any? -> handed = v }, draft, null).invoke(this) }
        @Suppress("UNCHECKED_CAST")
        assertEquals("Welcome aboard", ((handed as (Any?) -> Any?)(stored) as Thresholds).riderGreetingText)
    }

    /** Auto-tune's threshold slider hands a percent; the change stores it as a fraction. */
    @Test fun autoTuneThresholdIsStoredAsAFraction() {
        var handed: Any? = null
        SettingUpdate(4) { handed = it }.invoke(20.0)
        @Suppress("UNCHECKED_CAST")
        assertEquals(0.2, ((handed as (Any?) -> Any?)(Thresholds()) as Thresholds).autoTuneMaxDeltaPct, 1e-9)
    }

    /** A score slider and the stranding editor's zone labels: shown at once and saved; the labels leave the Gemini key alone. */
    @Test fun scoreEditsAreShownAndSaved() {
        val settings = Thresholds(geminiApiKey = "own-key")
        val shown = mutableStateOf(settings)
        val saved = mutableListOf<Thresholds>()
        ThresholdUpdate(settings, { saved += it }, shown, 15).invoke(55.0)
        assertEquals(55.0, shown.value.acceptScoreCutoff, 0.0)
        ThresholdUpdate(settings, { saved += it }, shown, 22).invoke(mapOf("z1" to "Airport"))
        assertEquals("Airport", JSONObject(saved.last().zoneOverridesJson).getString("z1"))
        assertEquals("own-key", saved.last().geminiApiKey)
        assertEquals(shown.value, saved.last())
    }
}
