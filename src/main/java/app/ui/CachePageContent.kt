/*
 * Builds the composable body of the cache screen, padded by the Scaffold insets and chosen by the
 * selected tab's ordinal. All screen state is owned by the caller and passed in as Compose state
 * holders, so the callbacks here only write to that state. Tab 0 and tab 2 share `page`, so
 * leaving edit mode on tab 0 also resets tab 2's pager. On tab 5, `section` switches between the
 * section menu and a single section shown under a back header; many callbacks return to the menu
 * by nulling it.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.extras.ExtrasPanel
import app.feedback.FeedbackPanel
import app.input.TextPanel
import app.misc.MiscPanel
import app.ride.BrokerSessionStore
import app.settings.CacheInfo
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import app.ride.VehicleConfig
import app.stats.StatsPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.components.PageHeader as SectionHeader
import app.ui.OfferScreen as BrokerSection
import androidx.compose.material3.SnackbarHostState

/**
 * Body of the cache screen, laid out inside the Scaffold inner padding. Shows the page for [tab];
 * the section page lists the sections or, once one is picked in [section], shows it under a header
 * whose back action clears the selection.
 */
internal fun CachePageContent(
  tab: CacheTab,
  repo: SettingsRepository,
  profiles: ProfileRepository,
  onRefresh: () -> Unit,
  onSet: () -> Unit,
  onHome: () -> Unit,
  onRetry: () -> Unit,
  onDelete: () -> Unit,
  dialogOpen: MutableState<Boolean>,
  editing: MutableState<Boolean>,
  section: MutableState<CacheSection?>,
  snackbar: M.R4_2,
  page: MutableIntState,
  vm: CacheViewModel,
  overviewPage: MutableIntState,
  info: CacheInfo,
  scope: CoroutineScope,
  counter: MutableIntState,
  config: State<VehicleConfig>,
  store: BrokerSessionStore,
  context: Context,
  sectionPage: MutableIntState,
  text: State<String>,
): @Composable (PaddingValues) -> Unit =
  { pad: PaddingValues
    ->
    Box(Modifier.padding(pad)) {
      // Branches follow `CacheTab` declaration order, so reordering that enum changes which page
      // each tab shows; any ordinal above 5 throws.
      when (tab.ordinal) {
        0 ->
          io.sentry.config.a_2.l(
            repo,
            profiles,
            onRefresh,
            onSet,
            onHome,
            onRetry,
            onDelete,
            { dialogOpen.value = true },
            { dialogOpen.value = false },
            {
              // Clearing `section` makes tab 5 open at its menu rather than at the last section
              // shown.
              editing.value = true
              section.value = null
            },
            snackbar,
            {
              // Resetting `page` to 0 also moves tab 2's pager back to its first page, because
              // both tabs read the same state.
              editing.value = false
              section.value = null
              page.intValue = 0
            },
          )
        // The caller holds the overview page, so the selection survives recomposition and tab
        // switches.
        1 -> CacheOverview(vm, overviewPage.intValue, { overviewPage.intValue = it })
        2 -> {
          // Label order follows `pageTitleRes`; `page` indexes into it.
          val labels = pageTitleRes.map { stringResource(it) }
          TabbedPane(labels, page.intValue, { page.intValue = it }) { OverviewPage(page.intValue) }
        }
        // `remember` keeps one lambda instance across recompositions; each call adds one to
        // `counter`.
        3 -> FeedbackPanel(vm, remember { { counter.intValue += 1 } })
        4 -> InfoPane()
        5 -> {
          // The value is read once, so the branch test and the header title use the same section.
          val current = section.value
          if (current == null) {
            // Toggling enabled launches `repo.setEnabled` in `scope` instead of calling it during
            // composition.
            SectionMenu(
              info,
              config.value.enabled,
              { enabled: Boolean -> scope.launch { repo.setEnabled(enabled) } },
              { section.value = it },
            )
          } else {
            Column(Modifier.fillMaxSize()) {
              // The back action nulls `section`, which shows the menu again on the next
              // recomposition.
              SectionHeader(stringResource(current.titleRes)) { section.value = null }
              // `weight(1f)` gives the section whatever height remains below the header.
              Box(Modifier.weight(1f)) {
                // As with tabs, branches depend on `CacheSection` declaration order.
                when (current.ordinal) {
                  0 -> BrokerSection(repo, store, context)
                  // Four of the callbacks all return to the section menu.
                  1 ->
                    RatesSection(
                      repo,
                      profiles,
                      context,
                      { dialogOpen.value = true },
                      { section.value = null },
                      { section.value = null },
                      { section.value = null },
                      { section.value = null },
                      onRetry,
                    )
                  2 -> StatsPanel(vm)
                  3 -> ToolsSection(repo, context, onRefresh, onRetry, onSet, { section.value = null })
                  4 -> {
                    // `sectionPage` is kept apart from `page`, so this pager does not move when
                    // tab 0 resets `page`.
                    val labels = sectionTabTitleRes.map { stringResource(it) }
                    TabbedPane(labels, sectionPage.intValue, { sectionPage.intValue = it }) {
                      // The page gets `section` itself, so it can change or clear the selection
                      // directly.
                      SectionTabPage(repo, section, vm, sectionPage)
                    }
                  }
                  5 -> InfoPane()
                  6 -> DetailsPane()
                  7 -> SummaryPane()
                  8 -> ExtrasPanel()
                  9 -> MiscPanel()
                  10 -> ToolsNotice()
                  11 -> TextPanel(text.value, {}, { section.value = null }, false)
                  else -> throw NoWhenBranchMatchedException()
                }
              }
            }
          }
        }
        else -> throw NoWhenBranchMatchedException()
      }
    }
  }
