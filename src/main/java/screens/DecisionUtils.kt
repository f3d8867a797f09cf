package screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import app.decision.VerdictMapper
import app.ride.LicenseManager
import app.ui.OfferUiHelpers
import verdict.Decision

/** The offer screen's reading of a decision (the verdict an offer row shows). */
object DecisionUtils {
    /** True for a take, false for a pass, null for neither (OfferUiHelpers.verdictIsPositive). */
    @JvmStatic
    fun takeOrPass(decision: Decision): Boolean? = OfferUiHelpers.verdictIsPositive(decision)

    /** The decision of an offer row: its decision code read with its first reason (VerdictMapper). */
    @JvmStatic
    fun decisionOf(code: String, reason: String?): Decision = VerdictMapper.map(code, reason)

    /** The decision's text (OfferUiHelpers.verdictLabelRes). */
    @JvmStatic
    fun labelRes(decision: Decision): Int = OfferUiHelpers.verdictLabelRes(decision)

    /** Whether the licence is active (premium), observed on [composer]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun rememberPremium(composer: Composer): Boolean {
        val body: @Composable () -> Boolean = { LicenseManager.stateObservable.collectAsState().value.premium }
        return (body as (Composer, Int) -> Boolean)(composer, 0)
    }
}
