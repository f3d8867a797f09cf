/*
 * Renders the body of a card in one of three layouts, picked by kind when invoked with a composer
 * and a changed-flags Int. Kind 0 lists the items of an ItemListState, each with a remembered
 * click action and its grouped entries, followed by a button and an optional note. Kind 1 wraps a
 * fresh kind-0 instance, built from the same fields, inside a titled io.sentry.config.a_2.z call.
 * Kind 2 uses showNote to choose between a connect prompt with a launcher button and a profile
 * title with a stats header, three stat items and a chart; it then adds an optional message. The
 * fields are typed Any or P.a0_2, so each branch casts them back to what its constructor stored.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import androidx.activity.compose.ManagedActivityResultLauncher
import app.ui.ButtonLambdas
import app.ui.CommonViews
import app.ui.LaunchAction
import app.ui.StatsViews
import domain.ChartData
import domain.Profile
import domain.Stats
import java.time.ZoneId
import java.util.Locale
import M.B2_2
import M.O5
import M.P5
import M.l5
import model.GroupedEntries
import model.Item
import app.outline.ComposeSteps as Outlines
import rows.ItemRows
import stats.StatItems
import app.theme.Palette
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.*
import app.compose.*
import P.*
import M.*
import x.*

class CardContent2 : Function3<Any?, Any?, Any?, Any?> {
  // The first constructor stores whatever kind it is given, and the second always stores 2. Any
  // value other than 0 and 1 runs the last branch of invoke.
  val kind: Int
  val source: Any
  val label: Any
  // Kinds 0 and 1 cast this to ZoneId, and kind 0 passes it to every itemRow call.
  val zone: Any
  // In kind 0 it is one of the two inputs that decide when an item's click action is rebuilt. In
  // kind 2 the connect button is disabled while StatsViews.isActive(selected) is true.
  val selected: P.a0_2
  // In kind 0 it decides whether the note is shown under the button and is also passed to each
  // itemRow. In kind 2, false selects the connect prompt and true selects the stats layout.
  val showNote: Boolean
  val summary: P.a0_2
  // Kind 0 reads its value as GroupedEntries to find each item's entries, while kind 2 reads it as
  // Stats.
  val stats: P.a0_2

  // Kind 1 calls this constructor to build its kind-0 child, passing every field unchanged and 0
  // as the kind.
  constructor(
    source: ItemListState,
    label: String,
    zone: ZoneId,
    selected: P.a0_2,
    showNote: Boolean,
    summary: P.a0_2,
    stats: P.a0_2,
    kind: Int
  ) {
    this.kind = kind
    this.source = source
    this.label = label
    this.zone = zone
    this.selected = selected
    this.showNote = showNote
    this.summary = summary
    this.stats = stats
  }

  /**
   * Always yields kind 2. Here label and zone hold state (chart data and an optional message) and
   * source is a ManagedActivityResultLauncher, not a list.
   */
  constructor(
    showNote: Boolean,
    source: ManagedActivityResultLauncher<Any?, *>,
    selected: P.a0_2,
    summary: P.a0_2,
    stats: P.a0_2,
    label: P.a0_2,
    zone: P.a0_2
  ) {
    this.kind = 2
    this.showNote = showNote
    this.source = source
    this.selected = selected
    this.summary = summary
    this.stats = stats
    this.label = label
    this.zone = zone
  }

  override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
    when (kind) {
      0 -> {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        // This is the same skip test as the other branches, written inverted. Content is drawn
        // unless bit 0 of changed is clear, bit 4 is set and E() returns true; in that case only
        // S() runs.
        if ((changed and 0x11) != 16 || !composer.E()) {
          composer.X(1343331861)
          // Every row shares the same zone and label. An empty items list renders no rows, but the
          // button below is still rendered.
          for (entry in (source as ItemListState).items) {
            val item = entry as Item
            val zoneId = zone as ZoneId
            composer.X(1343334273)
            val selectedState = selected
            // Uses or rather than ||, so both g and i are called for every item. A new
            // ItemClickAction is built and stored with h0 when either call returns true or N()
            // returns P.l_2.a; otherwise the value from N() is reused.
            val invalid = composer.g(selectedState) or composer.i(item)
            var remembered = composer.N()
            if (invalid || remembered === P.l_2.a) {
              remembered = ItemClickAction(0, item, selectedState)
              composer.h0(remembered)
            }
            val onItemClick = remembered as Function0<*>
            composer.r(false)
            // Items missing from entriesById get EmptyList instead of null, so itemRow always
            // receives a list.
            var entries = ((stats.getValue() as GroupedEntries).entriesById as Map<*, *>)[item.id] as List<*>?
            if (entries == null) {
              entries = emptyList<Any?>()
            }
            // The fourth argument is always true. label is cast to String here, so this branch
            // needs the first constructor.
            ItemRows.itemRow(item, label as String, zoneId, true, onItemClick, showNote, entries, composer, 3072, 0)
          }
          composer.r(false)
          composer.X(1343338630)
          val summaryState = summary
          val summaryChanged = composer.g(summaryState)
          var remembered = composer.N()
          // StateAction(summary, 8) is rebuilt only when g(summary) returns true or N() returns
          // P.l_2.a. Otherwise the same action object is passed to B2_2.i on every pass.
          if (summaryChanged || remembered === P.l_2.a) {
            remembered = StateAction(summaryState, 8)
            composer.h0(remembered)
          }
          val onAdd = remembered as Function0<*>
          composer.r(false)
          B2_2.i(onAdd, null, false, null, null, null, null, CardLambdas.buttonContent, composer, 805306368, 510)
          // The note comes after the button and uses the style read from P5.a and a colour read
          // from M.z0_2.a.
          if (showNote) {
            val note = L4.a_2.b0(2131755363, composer)
            val style = (composer.l(P5.a) as O5).l
            l5.b(note, null, (composer.l(M.z0_2.a) as M.x0_2).s, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
              0, null, style, composer, 0, 0, 65530)
          }
        } else {
          composer.S()
        }
        return Unit
      }
      1 -> {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
          composer.S()
        } else {
          val title = L4.a_2.b0(2131755243, composer)
          val zoneId = zone as ZoneId
          val statsState = stats
          // A new kind-0 CardContent2 is built on each pass from the current field values and
          // handed to X.f_2.b under a fixed key. The child therefore reads the same state objects
          // as this instance.
          io.sentry.config.a_2.z(title, null,
            X.f_2.b(-1671483455,
              CardContent2(source as ItemListState, label as String, zoneId, selected, showNote, summary, statsState, 0),
              composer),
            composer, 384)
        }
        return Unit
      }
      else -> {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
          composer.S()
        } else {
          val centerAlignment = b0.b_2.q
          val baseModifier = b0.n_2.a
          // Both paths close their own groups and then fall through to the optional message below.
          if (!showNote) {
            composer.X(514295477)
            l5.b(L4.a_2.b0(2131756475, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
              0, null, (composer.l(P5.a) as O5).g, composer, 0, 0, 65534)
            CommonViews.hint(0, 6, 0L, composer, null, Outlines.spacedString(baseModifier, 4, composer, 2131756474, composer))
            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(baseModifier, 10))
            val rowPolicy = x.d0_2.b(x.j_2.g(8), centerAlignment, composer, 6)
            val keyHash = composer.P_3
            val localMap = composer.n()
            val materialized = b0.a_2.c(composer, baseModifier)
            val nodeFactory = z0.j_2.b
            composer.b0()
            if (composer.O) {
              composer.m(nodeFactory)
            } else {
              composer.k0()
            }
            P.d_2.Z(z0.j_2.f, composer, rowPolicy)
            P.d_2.Z(z0.j_2.e, composer, localMap)
            val setKeyHash = z0.j_2.g
            // The keyHash step runs when O is true or when N() differs from keyHash. It then
            // stores keyHash and applies it with setKeyHash.
            if (composer.O || composer.N() != keyHash) {
              composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash as Any?.(Int) -> Unit)
            }
            P.d_2.Z(z0.j_2.d, composer, materialized)
            // The button is enabled only while StatsViews.isActive(selected) returns false.
            val buttonEnabled = !StatsViews.isActive(selected)
            val buttonModifier = androidx.compose.foundation.layout.c_2.h(baseModifier, 48, 0.0F, 2)
            composer.X(-1544913093)
            val launcher = source as ManagedActivityResultLauncher<Any?, *>
            val launcherChanged = composer.i(launcher)
            var remembered = composer.N()
            // LaunchAction(launcher, 5) is reused across passes. It is rebuilt only when
            // i(launcher) returns true or N() returns P.l_2.a.
            if (launcherChanged || remembered === P.l_2.a) {
              remembered = LaunchAction(launcher, 5)
              composer.h0(remembered)
            }
            val onConnect = remembered as Function0<*>
            composer.r(false)
            B2_2.i(onConnect, buttonModifier, buttonEnabled, null, null, null, null, ButtonLambdas.connectContent, composer,
              805306416, 504)
            // Each b0() in this branch is later matched by one r(true), and the opening X call by
            // one r(false). Adding or removing a row must keep these pairs balanced, as the stats
            // path does.
            composer.r(true)
            composer.r(false)
          } else {
            composer.X(514981290)
            val verticalCenter = b0.b_2.r
            val rowPolicy = x.d0_2.b(x.j_2.a, verticalCenter, composer, 48)
            val keyHash = composer.P_3
            val localMap = composer.n()
            val materialized = b0.a_2.c(composer, baseModifier)
            val nodeFactory = z0.j_2.b
            composer.b0()
            if (composer.O) {
              composer.m(nodeFactory)
            } else {
              composer.k0()
            }
            val setMeasurePolicy = z0.j_2.f
            P.d_2.Z(setMeasurePolicy, composer, rowPolicy)
            val setLocalMap = z0.j_2.e
            P.d_2.Z(setLocalMap, composer, localMap)
            val setKeyHash = z0.j_2.g
            if (composer.O || composer.N() != keyHash) {
              composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash as Any?.(Int) -> Unit)
            }
            val setModifier = z0.j_2.d
            P.d_2.Z(setModifier, composer, materialized)
            val rowScope = x.g0_2.a
            val profileState = summary
            var name = (profileState.getValue() as Profile).primaryName
            // Falls back from primaryName to secondaryName, then to defaultName, while isBlank
            // holds for the current choice.
            if (name.isBlank()) {
              name = (profileState.getValue() as Profile).secondaryName
            }
            val title = if (name.isBlank()) (profileState.getValue() as Profile).defaultName else name
            val titleStyle = (composer.l(P5.a) as O5).h
            l5.b(title, rowScope.a(baseModifier, 1.0F, true), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
              titleStyle, composer, 0, 0, 65532)
            val statsState = stats
            // The header sits in the same row as the title, before the r(true) that closes that
            // row.
            StatsViews.header(statsState.getValue() as Stats, composer, 0)
            composer.r(true)
            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(baseModifier, 12))
            val statsRowPolicy = x.d0_2.b(x.j_2.g(10), centerAlignment, composer, 6)
            val statsKeyHash = composer.P_3
            val statsLocalMap = composer.n()
            val statsMaterialized = b0.a_2.c(composer, baseModifier)
            composer.b0()
            if (composer.O) {
              // The second row reuses nodeFactory and the four setters from the first row, but
              // uses its own policy, local map, key hash and modifier.
              composer.m(nodeFactory)
            } else {
              composer.k0()
            }
            P.d_2.Z(setMeasurePolicy, composer, statsRowPolicy)
            P.d_2.Z(setLocalMap, composer, statsLocalMap)
            if (composer.O || composer.N() != statsKeyHash) {
              composer.updateRememberedValue(statsKeyHash); composer.apply(statsKeyHash, setKeyHash as Any?.(Int) -> Unit)
            }
            P.d_2.Z(setModifier, composer, statsMaterialized)
            val percent = (statsState.getValue() as Stats).percent
            // countText and percentText both start from the same fallback string and are replaced
            // only when their Stats value is non-null.
            var countText = "\u2014"
            val percentText: String
            if (percent != null) {
              percentText = String.format(Locale.getDefault(), "%d%%", percent.toDouble().toInt())
            } else {
              percentText = "\u2014"
            }
            val percentLabel = L4.a_2.b0(2131756815, composer)
            val percentModifier = rowScope.a(baseModifier, 1.0F, true)
            val percentValue = (statsState.getValue() as Stats).percent
            StatItems.statItem(percentText, percentLabel, percentModifier,
              if ((percentValue ?: 100.0) <= (profileState.getValue() as Profile).limit) Palette.normal
              else Palette.alert, composer, 0, 0)
            val amount = (statsState.getValue() as Stats).amount
            // A null amount shows the fallback string; otherwise its Double value is formatted by
            // CommonViews.formatNumber.
            val amountText = amount?.let { CommonViews.formatNumber(it.toDouble()) } ?: "\u2014"
            StatItems.statItem(amountText, L4.a_2.b0(2131756852, composer), rowScope.a(baseModifier, 1.0F, true), 0L,
              composer, 0, 8)
            val count = (statsState.getValue() as Stats).count
            if (count != null) {
              // %,d adds the default locale's grouping separators, so 12345 becomes 12,345 in an
              // English locale. Any fraction is dropped first by toInt().
              countText = String.format(Locale.getDefault(), "%,d", count.toDouble().toInt())
            }
            StatItems.statItem(countText, L4.a_2.b0(2131756835, composer), rowScope.a(baseModifier, 1.0F, true), 0L,
              composer, 0, 8)
            composer.r(true)
            // label must hold ChartData here, so a kind-2 instance needs the second constructor.
            StatsViews.chart(statsState.getValue() as Stats, (label as P.a0_2).getValue() as ChartData,
              androidx.compose.foundation.layout.b_2.k(baseModifier, 0.0F, 8, 0.0F, 0.0F, 13), composer, 384)
            composer.r(false)
          }
          // zone is read as a P.a0_2 in this branch. A null value shows nothing; any string is
          // shown after the x.b_2.b call with 8, using the style from P5.a.
          val message = (zone as P.a0_2).getValue() as String?
          if (message != null) {
            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(baseModifier, 8))
            val style = (composer.l(P5.a) as O5).l
            l5.b(message, null, (composer.l(M.z0_2.a) as M.x0_2).a, 0L, null, null, null, 0L, null, 0L, 0, false,
              0, 0, null, style, composer, 0, 0, 65530)
          }
        }
        return Unit
      }
    }
  }
}
