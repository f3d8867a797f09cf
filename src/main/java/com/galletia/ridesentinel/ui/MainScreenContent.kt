package com.galletia.ridesentinel.ui

import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.account.DeepLinkHandler
import app.actions.ActionLambda3
import app.decline.ArmState
import app.decline.Armed
import app.offer.OfferAutomation
import app.offer.RearmNotifications
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.VehicleConfig
import app.ride.VehicleConfigStore
import app.theme.AppTheme
import app.ui.ArmResetEffect
import app.ui.AppScreen
import app.ui.HealthIntentHelper
import app.ui.HubResetEffect
import app.ui.MainActivityAction
import app.ui.MainTabs
import app.ui.Mode
import app.ui.ScreenStateSetter
import app.ui.NavigationPage
import app.ui.PendingNavigation
import app.ui.WhatsNewCoroutine
import app.ui.WhatsNewPage
import app.ui.whatsNewNotice
import app.decline.Show
import app.prefs.AppPrefs
import app.ride.ReleaseNotesRepository
import app.telemetry.TelemetryConfig
import app.ui.ShiftResetEffect
import app.ui.StateFlags
import app.ui.Tab
import app.ui.TabSelector
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import screens.MiniWindowSettings

/**
 * The main screen: the bottom bar's tabs, the page open over a tab (More's sections and the pages
 * other screens open) and the Home tab's mode (shift or arm screen). Requests from outside
 * (notification actions, deep links, the health extra) are applied here and cleared.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MainScreenContent(
    repo: SettingsRepository,
    activity: MainActivity,
    profileRepo: ProfileRepository,
    updateInstallLauncher: ActivityResultLauncher<IntentSenderRequest>,
) {
    val settings by repo.settings.collectAsState(initial = Thresholds())
    val tab = remember { mutableStateOf(Tab.HOME) }
    val page = remember { mutableStateOf<AppScreen?>(null) }
    val mode = remember { mutableStateOf<Mode?>(null) }
    val pendingTab = remember { mutableStateOf<Tab?>(null) }
    val account = remember { mutableStateOf(false) }
    val vehicle = VehicleConfigStore(activity).config.collectAsState(initial = VehicleConfig())

    // Tab requests by name (TabSelector), the arm/shift/hub requests (their reset effects).
    val requestedTab = StateFlags.requestedTab.collectAsState()
    LaunchedEffect(requestedTab.value) { TabSelector(requestedTab, vehicle, tab as MutableState<Tab?>, pendingTab).run() }
    val armFlag by StateFlags.armRequested.collectAsState()
    LaunchedEffect(armFlag) {
        if (armFlag) { tab.value = Tab.HOME; page.value = null }
        (ArmResetEffect(mutableStateOf(armFlag), mode, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    val shiftFlag by StateFlags.shiftRequested.collectAsState()
    LaunchedEffect(shiftFlag) {
        if (shiftFlag) { tab.value = Tab.HOME; page.value = null }
        (ShiftResetEffect(mutableStateOf(shiftFlag), mode, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    val hubFlag by StateFlags.hubRequested.collectAsState()
    LaunchedEffect(hubFlag) {
        (HubResetEffect(mutableStateOf(hubFlag), tab, page, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    app.actions.SharingConsentSheet(repo, settings.shareDemand)
    // An outdated version (the config's minimum supported version) is asked to update.
    UpdatePrompt(updateInstallLauncher, activity)
    // What's new: notes of a version not seen yet set the pending flag (About's release notes too),
    // which WhatsNewCoroutine turns into the what's-new page.
    val navigation = remember { mutableStateOf<NavigationPage?>(null) }
    LaunchedEffect(Unit) {
        val notice = runCatching { whatsNewNotice(activity, ReleaseNotesRepository(AppPrefs(activity)), TelemetryConfig().versionName) }.getOrNull()
        if (notice is Show) PendingNavigation.flagB.value = true
    }
    val whatsNewPending by PendingNavigation.flagB.collectAsState()
    LaunchedEffect(whatsNewPending) {
        (WhatsNewCoroutine(mutableStateOf(whatsNewPending), navigation, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    // A re-arm token from the decline notification opens the arm screen.
    LaunchedEffect(Unit) {
        ArmState.rearmDecline.collect {
            // A valid token brings back the ended window's length for the next arm (RearmNotifications).
            RearmNotifications.resolveRearmToken(activity, it)?.let { minutes -> OfferAutomation.limitSetting.value = minutes }
            tab.value = Tab.HOME
            page.value = null
            mode.value = Mode.ARM
        }
    }
    // The health extra opens the setup checklist and is then cleared (as ArmResetEffect clears
    // armRequested), so the next extra opens it again; a sign-in or vouch link the account section.
    val openHealth by HealthIntentHelper.openHealth.collectAsState()
    LaunchedEffect(openHealth) {
        if (openHealth) { tab.value = Tab.MORE; page.value = AppScreen.SETUP; HealthIntentHelper.openHealthFlow.value = false }
    }
    val signInLink by DeepLinkHandler.pendingUrlFlow.collectAsState()
    val vouchCode by DeepLinkHandler.pendingCodeFlow.collectAsState()
    LaunchedEffect(signInLink, vouchCode) {
        if (signInLink != null || vouchCode != null) { tab.value = Tab.MORE; page.value = null; account.value = true }
    }

    // Speed warnings (gated settings: off without SPEED_WARNINGS) on: location asked or the
    // location service started (ActionLambda3 row 24); off: the service stopped (kind 4).
    LaunchedEffect(settings.speedWarnings) {
        if (settings.speedWarnings) ActionLambda3(24, activity, activity.locationPermissionLauncher).invoke() else MainActivityAction(activity, 4).invoke()
    }

    // What the activity reads when the user leaves: the mini window opens while armed and the
    // shift window setting is on.
    val armState by OfferAutomation.armState.collectAsState()
    MiniWindowSettings.enabled.value = settings.shiftPip
    activity.inPictureInPicture = armState is Armed

    BackHandler(enabled = navigation.value != null || page.value != null || mode.value != null || account.value) {
        if (navigation.value != null) navigation.value = null else if (page.value != null) page.value = null else if (account.value) account.value = false else mode.value = null
    }

    AppTheme(settings.themeMode) {
        Scaffold(
            bottomBar = {
                NavigationBar {
                    for (t in MainTabs.items) {
                        val label = stringResource(tabLabel(t))
                        NavigationBarItem(
                            selected = tab.value == t,
                            onClick = { tab.value = t; page.value = null },
                            icon = { Icon(tabIcon(t), contentDescription = null) },
                            label = { Text(label) },
                        )
                    }
                }
            },
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding)) {
                val open = page.value
                if (navigation.value == NavigationPage.WHATS_NEW) {
                    WhatsNewPage(activity) { navigation.value = null }
                } else if (open != null) {
                    MainPages.Page(open, activity) { page.value = null }
                } else {
                    when (tab.value) {
                        Tab.HOME -> MainPages.HomeTab(activity, mode.value, armState, remember { ScreenStateSetter(mode, 0) as () -> Unit }) { mode.value = it }
                        Tab.ACTIVITY -> MainPages.ActivityTab(activity)
                        Tab.EARNINGS -> MainPages.EarningsTab(activity)
                        Tab.HUB -> MainPages.HubTab { page.value = it }
                        Tab.REPORTS, Tab.ADVISOR, Tab.MAP_REPORTS, Tab.AUTOMATIONS, Tab.FEEDBACK ->
                            MainPages.Page(AppScreen.valueOf(tab.value.name), activity) { tab.value = Tab.HOME }
                        Tab.MORE -> MainPages.MoreTab(account.value, { account.value = it }) { page.value = it }
                    }
                }
            }
        }
    }
}

/** The bar's label of a tab (the nav bar's table, by tab). */
internal fun tabLabel(tab: Tab): Int = when (tab) {
    Tab.HUB -> R.string.nav_tab_map
    Tab.HOME -> R.string.nav_tab_home
    Tab.ACTIVITY -> R.string.nav_tab_activity
    Tab.EARNINGS -> R.string.nav_tab_earnings
    Tab.REPORTS -> R.string.nav_tab_reports
    Tab.MORE -> R.string.nav_tab_more
    Tab.ADVISOR, Tab.MAP_REPORTS, Tab.AUTOMATIONS, Tab.FEEDBACK -> MainPages.pageTitle(AppScreen.valueOf(tab.name))
}

internal fun tabIcon(tab: Tab) = when (tab) {
    Tab.HUB -> Icons.Filled.Place
    Tab.HOME -> Icons.Filled.Home
    Tab.ACTIVITY -> Icons.Filled.List
    Tab.EARNINGS -> Icons.Filled.ShoppingCart
    Tab.REPORTS -> Icons.Filled.Info
    Tab.MORE -> Icons.Filled.Menu
    Tab.ADVISOR, Tab.MAP_REPORTS, Tab.AUTOMATIONS, Tab.FEEDBACK -> Icons.Filled.Info
}
