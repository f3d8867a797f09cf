package app.detect

import app.decline.BlockStatus
import app.decline.FeatureFlags
import app.decline.FeatureStatus
import app.decline.Level
import app.offer.EnvSnapshot
import app.offer.ScanInputs
import app.ride.Thresholds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AppUiHelpers.evaluateOfferRules: the 20 s on-screen window and the report cone's 2 s grace. */
@RunWith(RobolectricTestRunner::class)
class OfferRulesTest {
    private val now = 100_000L
    private fun env(licence: Boolean = true) = EnvSnapshot(licence, true, true, true, true, true, false, "")
    private fun rules(pixelAt: Long, coneShowing: Boolean, explainedHideAt: Long, licence: Boolean = true) =
        AppUiHelpers.evaluateOfferRules(
            ScanInputs(Thresholds(), false, true, false, pixelAt, null, 0L, coneShowing, false, explainedHideAt),
            env(licence), now,
        ).associateBy(FeatureStatus::feature)

    @Test fun onScreenWindowAndConeGrace() {
        // Shown 19.999 s ago: still on screen (the advisor waits); hidden 1.999 s ago: the cone stays ready.
        val inside = rules(now - 19_999L, false, now - 1_999L)
        assertEquals(Level.OFFER_ON_SCREEN, inside.getValue(FeatureFlags.ADVISOR).reason)
        assertEquals(BlockStatus.READY, inside.getValue(FeatureFlags.REPORT_CONE).readiness)
        // At 20 s and 2 s both windows have closed: the advisor is ready, the cone blocked as unexplained.
        val outside = rules(now - 20_000L, false, now - 2_000L)
        assertEquals(BlockStatus.READY, outside.getValue(FeatureFlags.ADVISOR).readiness)
        assertEquals(FeatureStatus(FeatureFlags.REPORT_CONE, BlockStatus.BLOCKED, Level.HIDDEN_UNEXPLAINED), outside.getValue(FeatureFlags.REPORT_CONE))
        // A showing cone is ready; a cone blocked for another reason keeps that reason.
        assertEquals(BlockStatus.READY, rules(0L, true, 0L).getValue(FeatureFlags.REPORT_CONE).readiness)
        assertEquals(Level.LICENCE_INACTIVE, rules(0L, false, 0L, licence = false).getValue(FeatureFlags.REPORT_CONE).reason)
    }
}
