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

/**
 * One class serves three bodies chosen by kind. Fields are typed Any because their contents differ
 * per kind. Kinds 0 and 1 expect the first constructor's types and kind 2 the second's. Each
 * branch casts to those types, so a mismatch fails with ClassCastException at render time.
 */
class CardContent2 : Function3<Any?, Any?, Any?, Any?> {
  val kind: Int
  val source: Any
  val label: Any
  val zone: Any
  val selected: MutableState<Any?>
  val showNote: Boolean
  val summary: MutableState<Any?>
  val stats: MutableState<Any?>

  constructor(
    source: ItemListState,
    label: String,
    zone: ZoneId,
    selected: MutableState<Any?>,
    showNote: Boolean,
    summary: MutableState<Any?>,
    stats: MutableState<Any?>,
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
   * source is a d.i, not a list.
   */
  constructor(
    showNote: Boolean,
    source: ManagedActivityResultLauncher<*, *>,
    selected: MutableState<Any?>,
    summary: MutableState<Any?>,
    stats: MutableState<Any?>,
    label: MutableState<Any?>,
    zone: MutableState<Any?>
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
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // The body runs unless the masked change bits equal 16 and composer.skipping is true. The other
        // branches write the same test inverted.
        if ((changed and 0x11) != 16 || !composer.skipping) {
          composer.startReplaceGroup(1343331861)
          for (entry in (source as ItemListState).items) {
            val item = entry as Item
            val zoneId = zone as ZoneId
            composer.startReplaceGroup(1343334273)
            val selectedState = selected
            val invalid = composer.changed(selectedState) or composer.changedInstance(item)
            var remembered = composer.rememberedValue()
            // The click action is rebuilt when selectedState or this item changed, or when the
            // slot still holds Composer.Empty. Otherwise the stored instance is reused.
            if (invalid || remembered === Composer.Empty) {
              remembered = ItemClickAction(0, item, selectedState)
              composer.updateRememberedValue(remembered)
            }
            val onItemClick = remembered as Function0<*>
            composer.endReplaceGroup()
            // Items missing from entriesById get x4.x_2.a instead of null, so itemRow always
            // receives a list.
            var entries = ((stats.getValue() as GroupedEntries).entriesById as Map<*, *>)[item.id] as List<*>?
            if (entries == null) {
              entries = emptyList<Any?>()
            }
            // An empty items list draws no rows, but the add button below is still shown.
            ItemRows.itemRow(item, label as String, zoneId, true, onItemClick, showNote, entries, composer, 3072, 0)
          }
          composer.endReplaceGroup()
          composer.startReplaceGroup(1343338630)
          val summaryState = summary
          val summaryChanged = composer.changed(summaryState)
          var remembered = composer.rememberedValue()
          // Rebuilt only when summaryState changes or the slot holds Composer.Empty, like the item action
          // above.
          if (summaryChanged || remembered === Composer.Empty) {
            remembered = StateAction(summaryState, 8)
            composer.updateRememberedValue(remembered)
          }
          val onAdd = remembered as Function0<*>
          composer.endReplaceGroup()
          OutlinedButton(onAdd, null, false, null, null, null, null, CardLambdas.buttonContent, composer, 805306368, 510)
          // The note takes text style l and colour s from the current theme. With showNote false
          // nothing follows the button.
          if (showNote) {
            val note = stringResource(2131755363, composer)
            val style = (composer.consume(ComposeInternals.LocalTypography) as Typography).bodySmall
            Text(note, null, (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, null, 0L, null, 0L, 0, false, 0,
              0, null, style, composer, 0, 0, 65530)
          }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      1 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val title = stringResource(2131755243, composer)
          val zoneId = zone as ZoneId
          val statsState = stats
          // Wraps a kind 0 instance built from this one's fields, so this object must come from
          // the first constructor too.
          io.sentry.config.a_2.z(title, null,
            ComposeInternals.rememberComposableLambda(-1671483455,
              CardContent2(source as ItemListState, label as String, zoneId, selected, showNote, summary, statsState, 0),
              composer),
            composer, 384)
        }
        return Unit
      }
      else -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val centerAlignment = Alignment.Top
          val baseModifier = Modifier
          // Without a note this shows a prompt, a hint and a connect button. With one it shows the
          // profile title, the stats row and the chart.
          if (!showNote) {
            composer.startReplaceGroup(514295477)
            Text(stringResource(2131756475, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
              0, null, (composer.consume(ComposeInternals.LocalTypography) as Typography).titleLarge, composer, 0, 0, 65534)
            CommonViews.hint(0, 6, 0L, composer, null, Outlines.spacedString(baseModifier, 4, composer, 2131756474, composer))
            Spacer(composer, height(baseModifier, 10))
            val rowPolicy = ComposeInternals.rowMeasurePolicy(spacedBy(8), centerAlignment, composer, 6)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = ComposeInternals.materializeModifier(composer, baseModifier)
            val nodeFactory = ComposeInternals.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
              composer.createNode(nodeFactory)
            } else {
              composer.useNode()
            }
            ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, rowPolicy)
            ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, localMap)
            val setKeyHash = ComposeInternals.SetCompositeKeyHash
            // The key hash is written on insertion or when the slot value differs from P_3. The
            // same guard repeats for each row below.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
              ComposeInternals.rememberAndApply(keyHash, composer, keyHash, setKeyHash)
            }
            ComposeInternals.set(ComposeInternals.SetModifier, composer, materialized)
            // The connect button is disabled while StatsViews.isActive(selected) is true.
            val buttonEnabled = !StatsViews.isActive(selected)
            val buttonModifier = heightIn(baseModifier, 48, 0.0F, 2)
            composer.startReplaceGroup(-1544913093)
            val launcher = source as ManagedActivityResultLauncher<Any?, *>
            val launcherChanged = composer.changedInstance(launcher)
            var remembered = composer.rememberedValue()
            // The launch action is rebuilt only when the launcher changes or the slot holds
            // Composer.Empty.
            if (launcherChanged || remembered === Composer.Empty) {
              remembered = LaunchAction(launcher, 5)
              composer.updateRememberedValue(remembered)
            }
            val onConnect = remembered as Function0<*>
            composer.endReplaceGroup()
            OutlinedButton(onConnect, buttonModifier, buttonEnabled, null, null, null, null, ButtonLambdas.connectContent, composer,
              805306416, 504)
            // r(true) follows the row's b0() and r(false) the X(514295477) call. The other branch
            // keeps the same pairing and order.
            composer.endNode()
            composer.endReplaceGroup()
          } else {
            composer.startReplaceGroup(514981290)
            val verticalCenter = Alignment.CenterVertically
            val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, verticalCenter, composer, 48)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = ComposeInternals.materializeModifier(composer, baseModifier)
            val nodeFactory = ComposeInternals.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
              composer.createNode(nodeFactory)
            } else {
              composer.useNode()
            }
            val setMeasurePolicy = ComposeInternals.SetMeasurePolicy
            ComposeInternals.set(setMeasurePolicy, composer, rowPolicy)
            val setLocalMap = ComposeInternals.SetResolvedCompositionLocals
            ComposeInternals.set(setLocalMap, composer, localMap)
            val setKeyHash = ComposeInternals.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
              ComposeInternals.rememberAndApply(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = ComposeInternals.SetModifier
            ComposeInternals.set(setModifier, composer, materialized)
            val rowScope = ComposeInternals.RowScopeInstance
            val profileState = summary
            var name = (profileState.getValue() as Profile).primaryName
            // Falls back from primaryName to secondaryName, then to defaultName, while R4.m_2.t0
            // holds for the current choice.
            if (name.isBlank()) {
              name = (profileState.getValue() as Profile).secondaryName
            }
            val title = if (name.isBlank()) (profileState.getValue() as Profile).defaultName else name
            val titleStyle = (composer.consume(ComposeInternals.LocalTypography) as Typography).titleMedium
            Text(title, weight(rowScope, baseModifier, 1.0F, true), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
              titleStyle, composer, 0, 0, 65532)
            val statsState = stats
            StatsViews.header(statsState.getValue() as Stats, composer, 0)
            composer.endNode()
            Spacer(composer, height(baseModifier, 12))
            val statsRowPolicy = ComposeInternals.rowMeasurePolicy(spacedBy(10), centerAlignment, composer, 6)
            val statsKeyHash = composer.compoundKeyHash
            val statsLocalMap = composer.currentCompositionLocalMap
            val statsMaterialized = ComposeInternals.materializeModifier(composer, baseModifier)
            composer.startReusableNode()
            if (composer.inserting) {
              composer.createNode(nodeFactory)
            } else {
              composer.useNode()
            }
            ComposeInternals.set(setMeasurePolicy, composer, statsRowPolicy)
            ComposeInternals.set(setLocalMap, composer, statsLocalMap)
            if (composer.inserting || composer.rememberedValue() != statsKeyHash) {
              ComposeInternals.rememberAndApply(statsKeyHash, composer, statsKeyHash, setKeyHash)
            }
            ComposeInternals.set(setModifier, composer, statsMaterialized)
            val percent = (statsState.getValue() as Stats).percent
            var countText = "\u2014"
            val percentText: String
            if (percent != null) {
              // Truncates instead of rounding, so 87.9 becomes "87%". A null percent shows an em
              // dash.
              percentText = String.format(Locale.getDefault(), "%d%%", percent.toDouble().toInt())
            } else {
              percentText = "\u2014"
            }
            val percentLabel = stringResource(2131756815, composer)
            val percentModifier = weight(rowScope, baseModifier, 1.0F, true)
            val percentValue = (statsState.getValue() as Stats).percent
            StatItems.statItem(percentText, percentLabel, percentModifier,
              if ((percentValue ?: 100.0) <= (profileState.getValue() as Profile).limit) Palette.normal
              else Palette.alert, composer, 0, 0)
            val amount = (statsState.getValue() as Stats).amount
            // A null amount shows an em dash.
            val amountText = amount?.let { CommonViews.formatNumber(it.toDouble()) } ?: "\u2014"
            StatItems.statItem(amountText, stringResource(2131756852, composer), weight(rowScope, baseModifier, 1.0F, true), 0L,
              composer, 0, 8)
            val count = (statsState.getValue() as Stats).count
            if (count != null) {
              // Grouping follows the device locale, so 12345 gives "12,345" under an English
              // locale. A fractional count is truncated first.
              countText = String.format(Locale.getDefault(), "%,d", count.toDouble().toInt())
            }
            StatItems.statItem(countText, stringResource(2131756835, composer), weight(rowScope, baseModifier, 1.0F, true), 0L,
              composer, 0, 8)
            composer.endNode()
            StatsViews.chart(statsState.getValue() as Stats, (label as MutableState<Any?>).getValue() as ChartData,
              padding(baseModifier, 0.0F, 8, 0.0F, 0.0F, 13), composer, 384)
            composer.endReplaceGroup()
          }
          // Shown below either layout whenever the state holds a non-null string.
          val message = (zone as MutableState<Any?>).getValue() as String?
          if (message != null) {
            Spacer(composer, height(baseModifier, 8))
            val style = (composer.consume(ComposeInternals.LocalTypography) as Typography).bodySmall
            Text(message, null, (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).primary.value.toLong(), 0L, null, null, null, 0L, null, 0L, 0, false,
              0, 0, null, style, composer, 0, 0, 65530)
          }
        }
        return Unit
      }
    }
  }
}
