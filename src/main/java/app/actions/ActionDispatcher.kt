/*
 * Implements one two-argument callback whose behaviour is fixed by the integer kind given at
 * construction, so a single class serves many different call sites. Most kinds cast the first
 * argument to P.p_2, pass it with P.d_2.d0(...) to a composable screen or component, and return
 * Unit. Kinds 0x1, 0x6, 0x12 and 0x14 read their arguments and return a value instead: a formatted
 * distance, a list of form fields, or a name string. Kind 0x1 also reads the globally selected
 * market. Any kind outside 0 to 28 renders the offer list.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import app.market.MarketRegistry
import app.market.TextWalker
import app.ui.Destination
import app.ui.FormState
import app.ui.ScreenTab
import androidx.compose.runtime.Composer
import app.compose.*

/**
 * Two-argument callbacks selected by [kind]: screen restarts, distance formatting
 * and state savers.
 */
class ActionDispatcher(private val kind: Int) : Function2<Any?, Any?, Any?> {

    // The leading Int is not stored; only kind reaches the primary constructor, so both
    // constructors give the same behaviour.
    constructor(ignored: Int, kind: Int) : this(kind)

    // Each cast must match the chosen kind, or a ClassCastException is thrown. Branches without
    // their own return fall through to the final return Unit.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0x0 -> {
                app.advisor.Placeholder(P.d_2.d0(1), p1 as P.p_2)
            }
            0x1 -> {
                // The result depends on MarketRegistry.currentMarket at call time, so the same km
                // and decimals can format differently after the market changes.
                val km = (p1 as Double)
                val decimals = (p2 as Int)
                return TextWalker.formatDistance(km, MarketRegistry.currentMarket, decimals)
            }
            0x2 -> {
                app.advisor.summaryScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            0x3 -> {
                app.ui.showMainScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            0x4 -> {
                app.ui.showFooter(P.d_2.d0(1), p1 as P.p_2)
            }
            0x5 -> {
                app.ui.showPageButtons(P.d_2.d0(1), p1 as P.p_2)
            }
            0x6 -> {
                val form = (p2 as FormState)
                // The two plain fields come first, then the current values of the five state
                // holders, in this fixed order. Anything reading this list back depends on those
                // positions.
                return listOf(form.title, form.body, form.visible.value, form.hint.value, form.enabled.value, form.reference.value, form.detail.value)
            }
            0x7 -> {
                app.ui.AppHelpers.ShowInboxScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            0x8 -> {
                app.ui.AppHelpers.ShowFeedbackScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            0x9 -> {
                app.ui.AppHelpers.ShowAccountScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            0xa -> {
                app.ui3.Buttons.LocationScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            0xb -> {
                app.detect.AppUiHelpers.LanguageSelectionScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            0xc -> {
                app.ui.support.SharedHelpers.ShowStatusContent(P.d_2.d0(1), p1 as P.p_2)
            }
            0xd -> {
                app.sentinel.ui.ReviewPromptCard(P.d_2.d0(1), p1 as P.p_2)
            }
            0xe -> {
                app.sentinel.ui.ReviewPromptCard(P.d_2.d0(1), p1 as P.p_2)
            }
            0xf -> {
                app.sentinel.ui.UpdateBanner(P.d_2.d0(1), p1 as P.p_2)
            }
            0x10 -> {
                app.sentinel.ui.UpdateBanner(P.d_2.d0(1), p1 as P.p_2)
            }
            0x11 -> {
                app.sentinel.ui.SubscriptionStatusCard(P.d_2.d0(1), p1 as P.p_2)
            }
            0x12 -> {
                val tab = (p2 as ScreenTab)
                // The tab is saved as its enum constant name; p1 is not read.
                return tab.name
            }
            0x13 -> {
                app.ui.ComposeScreens.SystemBarsEffect(P.d_2.d0(1), p1 as P.p_2)
            }
            0x14 -> {
                val destination = (p2 as Destination?)
                // A null destination is saved as an empty string rather than null.
                return destination?.name ?: ""
            }
            21 -> {
                app.ui.ComposeScreens.WelcomeScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            22 -> {
                app.ui.ComposeScreens.ServicePromptScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            23 -> {
                app.ui.ComposeScreens.VehicleOnlyNotice(P.d_2.d0(1), p1 as P.p_2)
            }
            24 -> {
                app.receipt.MapReportsScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            25 -> {
                app.ui.AppHelpers.ShowTripsScreen(P.d_2.d0(7), p1 as P.p_2)
            }
            26 -> {
                app.ui.AppHelpers.ShowTripsScreen(P.d_2.d0(7), p1 as P.p_2)
            }
            27 -> {
                app.ui2.AppUi.showPlaceholder(P.d_2.d0(1), p1 as P.p_2)
            }
            28 -> {
                app.detect.AppUiHelpers.PermissionSetupScreen(P.d_2.d0(1), p1 as P.p_2)
            }
            else -> {
                // Any kind other than 0 to 28 lands here, so an unexpected kind renders this
                // content instead of failing.
                app.ui.support.SharedHelpers.OfferListContent(P.d_2.d0(1), p1 as P.p_2)
            }
        }
        return Unit
    }
}
