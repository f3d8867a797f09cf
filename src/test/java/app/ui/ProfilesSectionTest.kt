package app.ui

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.ride.AppSupport
import app.ride.ContextProfile
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import app.ride.Thresholds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Behind the PROFILES gate: the profile section the Rules page draws once the licence
 * allows it saves a profile from the current rules and switches it; without the licence a
 * profile whose hours cover now does not change the rules an offer is judged by.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilesSectionTest {
    private val compose = createComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun after() = ShadowLooper.idleMainLooper()
    }).around(compose)
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val profiles = ProfileRepository(app)

    @Suppress("UNCHECKED_CAST")
    private fun stored(): List<ContextProfile> = runBlocking { (profiles.profilesFlow as Flow<List<ContextProfile>>).first() }

    private fun storedWhen(done: (List<ContextProfile>) -> Boolean): List<ContextProfile> {
        for (i in 0 until 100) {
            compose.waitForIdle()
            if (done(stored())) break
            Thread.sleep(30)
        }
        return stored()
    }

    @Test fun aProfileIsSavedAndSwitchedOff() {
        runBlocking { profiles.replaceProfiles(emptyList()) }
        val settings = Thresholds(minPerHour = 35.0, maxPickupKm = 4.0)
        // Inside a scrolling column, as the Rules page draws it.
        compose.setContent { Column(Modifier.verticalScroll(rememberScrollState())) { androidx.work.C_2.k(profiles, settings, currentComposer, 0) } }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Late nights")
        compose.onNodeWithText("Sat–Sun").performClick()
        compose.onNodeWithText("Save profile").performScrollTo().performClick()
        val saved = storedWhen { it.isNotEmpty() }.single()
        assertEquals("Late nights", saved.name)
        assertEquals(setOf(7, 1), saved.days)
        assertEquals(22, saved.startHour)
        assertEquals(35.0, saved.thresholds.minPerHour, 0.0)
        assertTrue(saved.enabled)
        compose.onNode(hasText("Late nights")).performScrollTo().performClick()
        assertFalse(storedWhen { !it.single().enabled }.single().enabled)
    }

    @Test fun anActiveProfileDoesNotApplyWithoutTheLicence() = runBlocking {
        SettingsRepository(app).collectSettings { it.copy(minFare = 9.0) }
        profiles.replaceProfiles(listOf(ContextProfile("all-day", "All day", emptySet(), 0, 0, Thresholds(minFare = 20.0), true)))
        assertEquals(9.0, AppSupport.loadActiveSettings(app).minFare, 0.0)
    }
}
