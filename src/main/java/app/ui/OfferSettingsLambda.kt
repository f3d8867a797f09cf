/*
 * Draws the bodies of several settings and statistics cards in Jetpack Compose, through one class
 * that implements the three-argument function Compose calls for a composable lambda: scope,
 * composer and changed flags. The integer kind chosen at construction selects the body in invoke.
 * The four untyped fields value, input, onClick and stateRef carry that body's data and callbacks,
 * and are cast to the expected types only when the body runs. Each body first checks the changed
 * flags to decide whether it can skip, then emits its row nodes by hand. It caches formatters and
 * callbacks in the composer's slot table, rebuilding each callback when the objects it captures
 * change. User edits leave through callback objects such as SettingUpdate, SettingChange,
 * SettingsLambda and TaskAction.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.content.Context
import app.common.Shared
import app.components.Components
import app.format.ValueFormatter
import app.lambdas.ButtonContentLambda
import app.lambdas.ContextActionLambda
import app.lambdas.StateLambda
import app.model.DriverSettings
import app.ride.Feature
import app.ride.FeatureAccess
import app.model.OfferStats
import app.model.ReleaseInfo
import app.model.SettingsViewModel
import app.model.StatsSources
import app.model.Versions
import app.outline.ComposeSteps
import app.settings.SettingsLambda
import app.settings.WarningTimer
import app.stats.Category
import app.stats.CategoryCounter
import app.stats.CategoryLimit
import app.stats.CategoryMath
import app.stats.CategoryStatus
import app.suggest.FilterSuggestion
import app.ui.LoweredColors as AppColors
import app.theme.AppColors as ExtendedColors
import app.theme.AppTheme as ExtendedTheme
import app.widgets.SliderRanges
import app.widgets.Widgets
import java.util.concurrent.atomic.AtomicLong
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.ui.text.font.FontWeight
import app.compose.*
import kotlinx.coroutines.CoroutineScope

// One class for several card bodies; kind selects which body is drawn.
class OfferSettingsLambda : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Selects the body invoke draws. 0 is the suggestion comparison card, 1 the refresh interval
   * picker with the alert toggle, 2 the offer filter group, 3 the filter sliders and switches, 4
   * the speed warnings section, 5 the category rows, 6 the market rate sliders, 7 the version info
   * and 8 the button that runs TaskAction. Any other value draws the offer statistics card.
   */
  @JvmField val kind: Int
  /**
   * The type this slot must hold depends on kind. It is DriverSettings for kinds 0, 2, 3 and 4, a
   * CoroutineScope for kinds 1, 6 and 8, a Function1 for kind 5, a nullable String for kind 7 and
   * OfferStats for the statistics card. input, onClick and stateRef vary in the same way, and a
   * value of the wrong type fails the cast in invoke with ClassCastException.
   */
  @JvmField val value: Any?
  @JvmField val input: Any?
  @JvmField val onClick: Any?
  @JvmField val stateRef: Any?

  constructor(value: Any?, input: Any?, onClick: Any?, stateRef: Any?, kind: Int) {
    // This constructor takes kind last and stores every slot as given, so each caller must put
    // each argument in the slot the chosen body reads. For kind 1, for example, onClick must be
    // the MutableState holding a RefreshInterval and stateRef the MutableState holding
    // DriverSettings.
    this.kind = kind
    this.value = value
    this.input = input
    this.onClick = onClick
    this.stateRef = stateRef
  }

  /**
   * Builds the version-info body, kind 7. latestVersion goes into value, release into input,
   * releaseNotes into stateRef and onClose into onClick. When release is non-null,
   * renderVersionInfo casts stateRef to a non-null String, so releaseNotes must then be non-null.
   */
  constructor(latestVersion: String?, release: ReleaseInfo?, releaseNotes: String?, onClose: (() -> Unit)?) {
    kind = 7
    this.value = latestVersion
    this.input = release
    this.stateRef = releaseNotes
    this.onClick = onClose
  }

  /**
   * Builds the speed-warnings body, kind 4. settings goes into value, featureAccess into input,
   * onChange into stateRef and onUpgrade into onClick, which matches the casts in branch 4 of
   * invoke.
   */
  constructor(featureAccess: FeatureAccess?, settings: DriverSettings?, onChange: Function1<*, *>?, onUpgrade: (() -> Unit)?) {
    kind = 4
    this.input = featureAccess
    this.value = settings
    this.stateRef = onChange
    this.onClick = onUpgrade
  }

  /**
   * Draws kind 6. First comes a row with a section title and a tappable reset label, then three
   * sliders for minPerHour, minPerKm and maxPickupKm. The hourly and per-km slider bounds are
   * scaled from the current market's rates, so they move whenever the market in the settings
   * changes. Each slider reports changes through a SettingUpdate that closes over the scope and
   * the view model.
   */
  private fun renderMarketStats(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
    val composer = composerArg as Composer
    val changed = (changedArg as Number).toInt()
    // The body is skipped only when the masked flags equal 16 and the composer reports skipping;
    // skipping keeps the previous output in place. For example, changed = 16 gives 16 and 0x11 =
    // 16 and may skip, while changed = 17 gives 17 and always redraws.
    if ((changed and 0x11) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val centerVertically = Alignment.CenterVertically
      val modifier = Modifier
      // The row policy lays children out from the start edge and centres them vertically, so the
      // title and the reset label share one baseline-aligned line.
      val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
      val keyHash = composer.compoundKeyHash
      val localMap = composer.currentCompositionLocalMap
      val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
      val nodeFactory = ComposeInternals.Constructor
      // Opens the layout node for the row. On the first composition (inserting) a new node is
      // created, and on later passes the existing node is reused. Each such opening must be
      // matched by composer.endNode after the row's children, or the following content would
      // attach to the wrong node.
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(nodeFactory)
      } else {
        composer.useNode()
      }
      // The measure policy, resolved locals and modifier are written into the node on every pass.
      // The compound key hash is applied only when inserting or when the remembered hash differs,
      // so an unchanged node gets no redundant update.
      ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, rowPolicy)
      ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, localMap)
      val setKeyHash = ComposeInternals.SetCompositeKeyHash
      if (composer.inserting || composer.rememberedValue() != keyHash) {
        composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash as Any?.(Int) -> Unit)
      }
      ComposeInternals.set(ComposeInternals.SetModifier, composer, rowModifier)
      val marketTitle = stringResource(2131755600, composer)
      val weight = 1.0f
      if (!(1.0f > 0.0)) {
        val message = "invalid weight ${1.0f}; must be greater than zero"
        throw IllegalArgumentException(message)
      }
      // The title gets weight 1 with fill true. It therefore takes all the width left after the
      // reset label is measured, which pushes the label to the end of the row.
      val element = ComposeInternals.LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
      val colorSchemeLocal = ComposeInternals.LocalColorScheme
      Components.SectionTitle(0, 0, (composer.consume(colorSchemeLocal) as ColorScheme).primary.value.toLong(), composer, element, marketTitle)
      val resetLabel = stringResource(2131756567, composer)
      val labelStyle = (composer.consume(ComposeInternals.LocalTypography) as Typography).labelMedium
      val primary = (composer.consume(colorSchemeLocal) as ColorScheme).primary.value.toLong()
      // Tapping the padded reset label calls onClick, which for this kind must be a Function0. The
      // label is drawn in the theme's primary colour and labelMedium style.
      Text(resetLabel,
        padding(clickable(modifier, false, null, null,
          onClick as Function0<*>, 7), 0.0f, 8f, 1), primary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle,
        composer, 0, 0, 65528)
      // Closing the row here, before the spacer, puts the spacer and the three sliders below the
      // row rather than inside it.
      composer.endNode()
      Spacer(composer, height(modifier, 12f))
      // For kind 6, stateRef must hold DriverSettings, value a CoroutineScope and input a
      // SettingsViewModel.
      val settingsState: State<Any?> = stateRef as MutableState<Any?>
      // Reading settingsState.value during composition subscribes this body to the state. A new
      // DriverSettings therefore redraws the sliders with fresh bounds and values.
      val market = (settingsState.value as DriverSettings).market()
      val rates = market.rates
      val hourly = rates.hourly
      // The hourly slider spans half to two and a quarter times the market's hourly rate. For
      // example, a rate of 20 gives a slider from 10 to 45.
      val hourlyMin = 0.5 * hourly
      val hourlyMax = 2.25 * hourly
      val perKm = rates.perKm
      // The per-km slider spans 0.36 to 2.75 times the market's per-km rate. For example, a rate
      // of 2.0 gives 0.72 to 5.5.
      val perKmMin = perKm * 0.36
      val perKmMax = perKm * 2.75
      val hourlyLabel = stringResource(2131755652, arrayOf<Any?>(SettingsUi.currencySymbol()), composer)
      val minPerHour = (settingsState.value as DriverSettings).minPerHour
      // The bound formatter is a fixed object, so it is cached once without keys. The replace
      // group's fixed key keeps its slot apart from the callback slot that follows.
      composer.startReplaceGroup(-470133940)
      var hourlyFormatValue = composer.rememberedValue()
      val empty = Composer.Empty
      if (hourlyFormatValue == empty) {
        hourlyFormatValue = HourlyBoundLabel
        composer.updateRememberedValue(hourlyFormatValue)
      }
      val hourlyFormat = hourlyFormatValue as Function1<*, *>
      composer.endReplaceGroup()
      composer.startReplaceGroup(-470133435)
      val scope = value as CoroutineScope
      val scopeChanged = composer.changedInstance(scope)
      val viewModel = input as SettingsViewModel
      val hourlyChanged = scopeChanged or composer.changedInstance(viewModel)
      var onHourlyValue = composer.rememberedValue()
      // The callback is rebuilt on the first pass, or when the scope or the view model differs by
      // identity from the previous composition. Otherwise the same object is reused, so
      // ValueSlider receives an unchanged lambda.
      if (hourlyChanged || onHourlyValue == empty) {
        // The trailing number selects which SettingUpdate action runs. This body uses 9, 10 and 11
        // for its three sliders, and kind 1 uses 3 for its alert toggle.
        onHourlyValue = SettingUpdate(scope, viewModel, 9)
        composer.updateRememberedValue(onHourlyValue)
      }
      val onHourly = onHourlyValue as Function1<*, *>
      composer.endReplaceGroup()
      Components.ValueSlider(hourlyLabel, minPerHour, hourlyMin, hourlyMax, hourlyFormat, null, null, onHourly, composer, 24576, 96)
      val perKmLabel = stringResource(2131755653, arrayOf<Any?>(SettingsUi.currencySymbol()), composer)
      val minPerKm = (settingsState.value as DriverSettings).minPerKm
      composer.startReplaceGroup(-470126710)
      var perKmFormatValue = composer.rememberedValue()
      if (perKmFormatValue == empty) {
        perKmFormatValue = PerKmBoundLabel
        composer.updateRememberedValue(perKmFormatValue)
      }
      val perKmFormat = perKmFormatValue as Function1<*, *>
      composer.endReplaceGroup()
      composer.startReplaceGroup(-470126269)
      // changedInstance is called on both objects before the or, so each group records the same
      // two slots on every pass whatever the first result is.
      val perKmChanged = composer.changedInstance(scope) or composer.changedInstance(viewModel)
      var onPerKmValue = composer.rememberedValue()
      if (perKmChanged || onPerKmValue == empty) {
        onPerKmValue = SettingUpdate(scope, viewModel, 10)
        composer.updateRememberedValue(onPerKmValue)
      }
      val onPerKm = onPerKmValue as Function1<*, *>
      composer.endReplaceGroup()
      Components.ValueSlider(perKmLabel, minPerKm, perKmMin, perKmMax, perKmFormat, null, null, onPerKm, composer, 24576, 96)
      val pickupLabel = stringResource(2131755650, composer)
      val maxPickupKm = (settingsState.value as DriverSettings).maxPickupKm
      composer.startReplaceGroup(-470120729)
      var pickupFormatValue = composer.rememberedValue()
      if (pickupFormatValue == empty) {
        pickupFormatValue = PickupBoundLabel
        composer.updateRememberedValue(pickupFormatValue)
      }
      val pickupFormat = pickupFormatValue as Function1<*, *>
      composer.endReplaceGroup()
      composer.startReplaceGroup(-470120378)
      val pickupChanged = composer.changedInstance(scope) or composer.changedInstance(viewModel)
      var onPickupValue = composer.rememberedValue()
      if (pickupChanged || onPickupValue == empty) {
        onPickupValue = SettingUpdate(scope, viewModel, 11)
        composer.updateRememberedValue(onPickupValue)
      }
      val onPickup = onPickupValue as Function1<*, *>
      composer.endReplaceGroup()
      // Unlike the rate sliders, the pickup slider has fixed bounds of 1 to 100 that do not depend
      // on the market.
      Components.ValueSlider(pickupLabel, maxPickupKm, 1.0, 100.0, pickupFormat, null, null, onPickup, composer, 28032, 96)
    }
    return Unit
  }

  /**
   * Draws kind 7 inside a ColumnScope. It shows a title with the built-in version, then either an
   * up-to-date note or update paragraphs when latestVersion is known. Release notes follow when a
   * release is given and its notes are not blank, and a close button aligned to the end comes
   * last.
   */
  private fun renderVersionInfo(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
    val scope = scopeArg as ColumnScope
    val composer = composerArg as Composer
    val changed = (changedArg as Number).toInt()
    // When the low scope bits of changed are 0, the scope's own change is added: 4 if
    // composer.changed(scope) reports a change, 2 if not. The result is then masked with 0x13 and
    // compared with 18. For example, changed = 16 with an unchanged scope gives 18, which may
    // skip; changed = 0 gives 2, which redraws.
    if (((if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed) and 0x13) == 18 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // The literal "4.62" is formatted into the title and is also the version that latestVersion
      // is compared with below.
      val currentTitle = stringResource(2131755625, arrayOf<Any?>(Components.formatVersion("4.62")), composer)
      val typographyLocal = ComposeInternals.LocalTypography
      Text(currentTitle, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
        (composer.consume(typographyLocal) as Typography).titleMedium, composer, 0, 0, 65534)
      // Wrapping the optional block in a group with a fixed key keeps the slots of later content
      // in the same place, whether or not the block emits anything.
      composer.startReplaceGroup(479066432)
      val modifier = Modifier
      val latestVersion = value as String?
      if (latestVersion != null) {
        Spacer(composer, height(modifier, 4f))
        // When Versions.isUpToDate accepts latestVersion against "4.62", only the note is shown.
        // Otherwise two paragraphs are shown, the first naming latestVersion. Each branch has its
        // own group key, so switching branches replaces the slots instead of reusing ones that
        // don't match.
        if (Versions.isUpToDate(latestVersion, "4.62")) {
          composer.startReplaceGroup(1966289721)
          Widgets.UpToDateNote(0, composer)
          composer.endReplaceGroup()
        } else {
          composer.startReplaceGroup(1966419549)
          Components.Paragraph(stringResource(2131755634, arrayOf<Any?>(Components.formatVersion(latestVersion)), composer), null, null, 0, composer, 0, 14)
          Components.Paragraph(stringResource(2131755645, composer), null, null, 0, composer, 0, 14)
          composer.endReplaceGroup()
        }
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(479081645)
      val release = input as ReleaseInfo?
      if (release != null) {
        // Precondition: whenever input holds a ReleaseInfo, stateRef must hold a non-null String.
        val releaseNotes = stateRef as String
        // Empty or whitespace-only notes drop the whole release section, including the divider and
        // the heading, even though a release is present.
        if (!releaseNotes.isBlank()) {
          val gap = 10f
          Spacer(composer, height(modifier, gap))
          val colorSchemeLocal = ComposeInternals.LocalColorScheme
          // The divider uses the theme's outline colour at alpha 0.4, with 10 units of space above
          // and below it.
          HorizontalDivider(null, 0.0f, copy(0.4f, (composer.consume(colorSchemeLocal) as ColorScheme).outline.value.toLong()), composer, 0, 3)
          Spacer(composer, height(modifier, gap))
          // The heading formats release.tagName through Components.formatVersion, the same way the
          // built-in and latest versions are formatted.
          Components.SectionTitle(0, 6, 0L, composer, null, stringResource(2131755647, arrayOf<Any?>(Components.formatVersion(release.tagName)), composer))
          Spacer(composer, height(modifier, 4f))
          val notesStyle = (composer.consume(typographyLocal) as Typography).bodyMedium
          Text(releaseNotes, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurface.value.toLong(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, notesStyle,
            composer, 0, 0, 65530)
        }
      }
      composer.endReplaceGroup()
      // align comes from the ColumnScope receiver, which is why scopeArg was cast. It places the
      // close button at the end edge of the column.
      val buttonModifier = align(scope, modifier, Alignment.End)
      val closeContent = VersionCardContent.closeLabel
      // The close button calls onClick, which must be a Function0, and shows
      // VersionCardContent.closeLabel as its content.
      TextButton(onClick as Function0<*>, buttonModifier, false, null, null, null, closeContent, composer, 805306368, 508)
    }
    return Unit
  }

  /**
   * Compose calls this with the scope, the composer and the changed flags. Kinds 6 and 7 hand off
   * to the private renderers, and every other kind draws inline; every path ends by returning
   * Unit.
   */
  override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
    when (kind) {
      // Kind 0 expects value to hold DriverSettings, input a FilterSuggestion, onClick the apply
      // Function0 and stateRef the dismiss Function0. It draws a header row with the suggestion
      // icon and a title, then one current-to-suggested row per setting, the suggestion message
      // and the buttons.
      0 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val centerVertically = Alignment.CenterVertically
          val modifier = Modifier
          val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
          val keyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalMap
          val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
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
          if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash as Any?.(Int) -> Unit)
          }
          ComposeInternals.set(ComposeInternals.SetModifier, composer, rowModifier)
          Icon(Shared.suggestionIcon(), null, null, (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).primary.value.toLong(), composer, 48, 4)
          val spacing = 8f
          Spacer(composer, width(modifier, spacing))
          Text(stringResource(2131756024, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            null, (composer.consume(ComposeInternals.LocalTypography) as Typography).titleMedium, composer, 0, 0, 65534)
          composer.endNode()
          Spacer(composer, height(modifier, spacing))
          val hourlyLabel = stringResource(2131755652, arrayOf<Any?>(SettingsUi.currencySymbol()), composer)
          composer.startReplaceGroup(-998254195)
          var hourlyFormatValue = composer.rememberedValue()
          val empty = Composer.Empty
          if (hourlyFormatValue == empty) {
            // ValueFormatter takes a distinct number for each of the four rows. Each formatter is
            // cached once in its own group, because none of them depends on the current values.
            hourlyFormatValue = ValueFormatter(3)
            composer.updateRememberedValue(hourlyFormatValue)
          }
          val hourlyFormat = hourlyFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          // Each Triple pairs a settings key with its label and formatter. The key must match the
          // keys of both currentValues and suggestion.suggestedValues, or the row is left out
          // without any error.
          val hourlyRow = Triple("minPerHour", hourlyLabel, hourlyFormat)
          val perKmLabel = stringResource(2131755653, arrayOf<Any?>(SettingsUi.currencySymbol()), composer)
          composer.startReplaceGroup(-998250197)
          var perKmFormatValue = composer.rememberedValue()
          if (perKmFormatValue == empty) {
            perKmFormatValue = ValueFormatter(4)
            composer.updateRememberedValue(perKmFormatValue)
          }
          val perKmFormat = perKmFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          val perKmRow = Triple("minPerKm", perKmLabel, perKmFormat)
          val pickupLabel = stringResource(2131756305, composer)
          composer.startReplaceGroup(-998246423)
          var pickupFormatValue = composer.rememberedValue()
          if (pickupFormatValue == empty) {
            pickupFormatValue = ValueFormatter(5)
            composer.updateRememberedValue(pickupFormatValue)
          }
          val pickupFormat = pickupFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          val pickupRow = Triple("maxPickupKm", pickupLabel, pickupFormat)
          val minFareLabel = stringResource(2131755651, composer)
          composer.startReplaceGroup(-998243028)
          var minFareFormatValue = composer.rememberedValue()
          if (minFareFormatValue == empty) {
            minFareFormatValue = ValueFormatter(6)
            composer.updateRememberedValue(minFareFormatValue)
          }
          val minFareFormat = minFareFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          // The order of this list fixes the display order: minPerHour, minPerKm, maxPickupKm,
          // then minFare.
          val rows = listOf(hourlyRow, perKmRow, pickupRow, Triple("minFare", minFareLabel, minFareFormat))
          val settings = value as DriverSettings
          val currentValues = mapOf(
            "minPerHour" to settings.minPerHour,
            "minPerKm" to settings.minPerKm,
            "maxPickupKm" to settings.maxPickupKm,
            "minFare" to settings.minFare
          )
          composer.startReplaceGroup(-998233331)
          val suggestion = input as FilterSuggestion
          val suggestedValues = suggestion.suggestedValues
          // When suggestedValues is empty, no comparison rows and no apply button are drawn. The
          // message and the dismiss button still appear.
          if (suggestedValues.isNotEmpty()) {
            composer.startReplaceGroup(-998231709)
            for (row in rows) {
              val key = row.first
              val label = row.second
              val formatter = row.third as (Any?) -> Any?
              val suggestedValue = suggestedValues[key] as Double?
              if (suggestedValue != null) {
                // A row is drawn only for keys the suggestion gives a number for. The value is
                // read with an unchecked cast to Double?, so it must be a Double or absent.
                val suggestedAmount: Double = suggestedValue
                val currentValue = currentValues[key]
                // A key with no current value is skipped as well, so each drawn row always has two
                // numbers to compare.
                if (currentValue != null) {
                  val currentAmount: Double = currentValue
                  val rowFill = padding(fillMaxWidth(modifier,
                    1.0f), 0.0f, 6f, 1)
                  val innerPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                  val innerHash = composer.compoundKeyHash
                  val innerLocals = composer.currentCompositionLocalMap
                  val innerModifier = ComposeInternals.materializeModifier(composer, rowFill)
                  val innerFactory = ComposeInternals.Constructor
                  composer.startReusableNode()
                  if (composer.inserting) {
                    composer.createNode(innerFactory)
                  } else {
                    composer.useNode()
                  }
                  ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, innerPolicy)
                  ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, innerLocals)
                  val innerSetHash = ComposeInternals.SetCompositeKeyHash
                  if (composer.inserting || composer.rememberedValue() != innerHash) {
                    composer.updateRememberedValue(innerHash); composer.apply(innerHash, innerSetHash as Any?.(Int) -> Unit)
                  }
                  ComposeInternals.set(ComposeInternals.SetModifier, composer, innerModifier)
                  val bodyStyle = typography(composer).bodyMedium
                  val labelColor = colorScheme(composer).onSurfaceVariant.value.toLong()
                  if (!(1.0f > 0.0)) {
                    val message = "invalid weight ${1.0f}; must be greater than zero"
                    throw IllegalArgumentException(message)
                  }
                  // The label takes weight 1, so it fills the spare width and packs the current
                  // value, the arrow and the suggested value at the end of the row.
                  Text(label,
                    ComposeInternals.LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true), labelColor, 0L, null, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, bodyStyle, composer, 0, 0, 65528)
                  // The current value and the suggested value go through the same formatter, so
                  // both read in the same units. The formatter's result must be a String.
                  val currentText = formatter(currentValue) as String
                  val valueStyle = typography(composer).titleMedium
                  Text(currentText, null, colorScheme(composer).onSurfaceVariant.value.toLong(), 0L, null, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, valueStyle, composer, 0, 0, 65530)
                  val arrowIcon = Icons.AutoMirrored.Filled.ArrowForward
                  val arrowTint = colorScheme(composer).onSurfaceVariant.value.toLong()
                  Icon(arrowIcon, null,
                    size(padding(modifier,
                      spacing, 0.0f, 2), 16f), arrowTint, composer, 432, 0)
                  val suggestedText = formatter(suggestedValue) as String
                  val boldStyle = typography(composer).titleMedium.copy(fontWeight = FontWeight.Bold)
                  composer.startReplaceGroup(1501084011)
                  // A suggestion above the current value uses AppColors.warning, and any other
                  // suggestion uses the primary colour. For example, current 20 with suggested 25
                  // shows the warning colour, while suggested 15 or 20 shows primary.
                  val suggestedColor = if (suggestedAmount > currentAmount) AppColors.warning else colorScheme(composer).primary.value.toLong()
                  composer.endReplaceGroup()
                  Text(suggestedText, null, suggestedColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    boldStyle, composer, 0, 0, 65530)
                  // Each comparison row is closed before its divider. The divider therefore sits
                  // under every row, the last one included.
                  composer.endNode()
                  HorizontalDivider(null, 0.0f, colorScheme(composer).outline.value.toLong(), composer, 0, 3)
                }
              }
            }
            ComposeSteps.endAndSpacer(composer, false, modifier, spacing, composer)
          }
          composer.endReplaceGroup()
          val noteStyle = (composer.consume(ComposeInternals.LocalTypography) as Typography).bodyMedium
          val noteColor = (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).onSurface.value.toLong()
          // The suggestion message is always shown in bodyMedium and the onSurface colour, whether
          // or not there are suggested values.
          Text(suggestion.message, null, noteColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, noteStyle, composer, 0, 0,
            65530)
          Spacer(composer, height(modifier, 12f))
          // The button row places its children 8 units apart and aligns them to the top.
          val buttonPolicy = ComposeInternals.rowMeasurePolicy(spacedBy(spacing), Alignment.Top, composer, 6)
          val buttonHash = composer.compoundKeyHash
          val buttonLocals = composer.currentCompositionLocalMap
          val buttonRowModifier = ComposeInternals.materializeModifier(composer, modifier)
          val buttonFactory = ComposeInternals.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(buttonFactory)
          } else {
            composer.useNode()
          }
          ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, buttonPolicy)
          ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, buttonLocals)
          val buttonSetHash = ComposeInternals.SetCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != buttonHash) {
            composer.updateRememberedValue(buttonHash); composer.apply(buttonHash, buttonSetHash as Any?.(Int) -> Unit)
          }
          ComposeInternals.set(ComposeInternals.SetModifier, composer, buttonRowModifier)
          composer.startReplaceGroup(-1815006695)
          // The apply button is drawn only when there is something to apply. Its own group keeps
          // the dismiss button's slot stable whether or not apply is shown.
          if (suggestedValues.isNotEmpty()) {
            val applyModifier = heightIn(modifier, 48f, 0.0f, 2)
            val applyContent = FilterCardContent.applyLabel
            // Apply calls onClick, and heightIn gives it a minimum height of 48.
            Button(onClick as Function0<*>, applyModifier, false, null, null, null, null, null, applyContent, composer, 805306416, 508)
          }
          composer.endReplaceGroup()
          val dismissModifier = heightIn(modifier, 48f, 0.0f, 2)
          val dismissContent = FilterCardContent.dismissLabel
          // Dismiss calls stateRef, which for this kind must be a Function0.
          OutlinedButton(stateRef as Function0<*>, dismissModifier, false, null, null, null, null, dismissContent, composer, 805306416, 508)
          composer.endNode()
        }
      }
      // Kind 1 expects value to hold a CoroutineScope, input a SettingsViewModel, onClick a
      // MutableState holding a RefreshInterval and stateRef a MutableState holding DriverSettings.
      1 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          Components.SectionTitle(0, 6, 0L, composer, null, stringResource(2131756523, composer))
          val modifier = Modifier
          Spacer(composer, height(modifier, 8f))
          composer.startReplaceGroup(-1025560124)
          // One label is built per RefreshInterval entry in declaration order, so a label's index
          // equals the entry's ordinal. For example, the third entry has ordinal 2 and is
          // highlighted as the third label.
          val intervals = RefreshInterval.entries
          val labels = ArrayList<Any?>(intervals.size)
          for (interval in intervals) {
            labels.add(stringResource(2131756525, arrayOf<Any?>(interval.seconds), composer))
          }
          composer.endReplaceGroup()
          val intervalState = onClick as MutableState<Any?>
          // Reading intervalState.value here subscribes the picker, so any change of the interval
          // redraws it with the new selection.
          val selectedIndex = (intervalState.value as RefreshInterval).ordinal
          composer.startReplaceGroup(-1025555504)
          var onSelectValue = composer.rememberedValue()
          val empty = Composer.Empty
          if (onSelectValue == empty) {
            // The selection callback is a StateLambda over the interval state. It is remembered
            // once, with no keys, for the life of this group.
            onSelectValue = StateLambda(intervalState, 21)
            composer.updateRememberedValue(onSelectValue)
          }
          val onSelect = onSelectValue as Function1<*, *>
          composer.endReplaceGroup()
          Components.OptionPicker(labels, selectedIndex, onSelect, null, 0L, 0L, false, composer, 384, 120)
          val alertLabel = ComposeSteps.spacerAndString(modifier, 6f, composer, 2131756528, composer)
          // alertEnabled comes from the current DriverSettings in stateRef. Reading it subscribes
          // this body to changes of that state.
          val alertEnabled = ((stateRef as MutableState<Any?>).value as DriverSettings).alertEnabled
          composer.startReplaceGroup(-1025546053)
          val scope = value as CoroutineScope
          val scopeChanged = composer.changedInstance(scope)
          val viewModel = input as SettingsViewModel
          val anyChanged = scopeChanged or composer.changedInstance(viewModel)
          var onToggleValue = composer.rememberedValue()
          if (anyChanged || onToggleValue == empty) {
            // The toggle callback is rebuilt only when the scope or the view model changes
            // identity.
            onToggleValue = SettingUpdate(scope, viewModel, 3)
            composer.updateRememberedValue(onToggleValue)
          }
          val onToggle = onToggleValue as Function1<*, *>
          composer.endReplaceGroup()
          Components.ToggleRow(alertLabel, alertEnabled, onToggle, null, null, 0L, false, composer, 0, 120)
        }
      }
      // Kind 2 expects value to hold DriverSettings, input and onClick a Function1 each, and
      // stateRef a MutableState. It draws OfferFilterGroup with a single callback that combines
      // them.
      2 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          composer.startReplaceGroup(1863755331)
          val settings = value as DriverSettings
          val settingsChanged = composer.changedInstance(settings)
          val onInputChange = input as Function1<*, *>
          // composer.changed compares the callbacks by equality, while changedInstance compares
          // the settings by identity. The combined SettingsLambda is rebuilt when any one of the
          // three differs.
          val firstChanged = settingsChanged or composer.changed(onInputChange)
          val onUpdate = onClick as Function1<*, *>
          val anyChanged = firstChanged or composer.changed(onUpdate)
          var onChangeValue = composer.rememberedValue()
          if (anyChanged || onChangeValue == Composer.Empty) {
            onChangeValue = SettingsLambda(onUpdate, settings, onInputChange, stateRef as MutableState<Any?>, 2)
            composer.updateRememberedValue(onChangeValue)
          }
          val onChange = onChangeValue as Function1<*, *>
          composer.endReplaceGroup()
          SettingsUi.OfferFilterGroup(settings, onChange, composer, 0)
        }
      }
      // Kind 3 expects value to hold DriverSettings, input SliderRanges, onClick the change
      // callback and stateRef an edit MutableState. It draws five sliders, a rating switch, an
      // optional rating slider and a filter switch. Each control gets a SettingChange numbered 1
      // to 8 in drawing order, which the trailing argument uses to tell them apart.
      3 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val minFareLabel = stringResource(2131755651, composer)
          val settings = value as DriverSettings
          val minFare = settings.minFare
          val ranges = input as SliderRanges
          // The three range fields are cast unchecked to ClosedFloatingPointRange<Double>. Each
          // slider uses the range's start and endInclusive as its bounds.
          val minFareRange = ranges.minFareRange as ClosedFloatingPointRange<Double>
          composer.startReplaceGroup(1863771348)
          var minFareFormatValue = composer.rememberedValue()
          val empty = Composer.Empty
          if (minFareFormatValue == empty) {
            minFareFormatValue = MinFareLabel
            composer.updateRememberedValue(minFareFormatValue)
          }
          val minFareFormat = minFareFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          composer.startReplaceGroup(1863771764)
          val settingsChanged = composer.changedInstance(settings)
          val onChange = onClick as Function1<*, *>
          // For example, passing a new DriverSettings instance, or an onChange that is not equal
          // to the previous one, rebuilds this SettingChange; otherwise the remembered one is
          // reused.
          val minFareChanged = settingsChanged or composer.changed(onChange)
          var onMinFareValue = composer.rememberedValue()
          val editState = stateRef as MutableState<Any?>
          if (minFareChanged || onMinFareValue == empty) {
            onMinFareValue = SettingChange(settings, onChange, editState, 1)
            composer.updateRememberedValue(onMinFareValue)
          }
          val onMinFare = onMinFareValue as Function1<*, *>
          composer.endReplaceGroup()
          Components.ValueSlider(minFareLabel, minFare, minFareRange.start, minFareRange.endInclusive, minFareFormat, null, null, onMinFare, composer, 24576, 96)
          val hourlyLabel = stringResource(2131755652, arrayOf<Any?>(SettingsUi.currencySymbol()), composer)
          val hourlyRange = ranges.hourlyRange as ClosedFloatingPointRange<Double>
          composer.startReplaceGroup(1863777782)
          var hourlyFormatValue = composer.rememberedValue()
          if (hourlyFormatValue == empty) {
            hourlyFormatValue = MinPerHourLabel
            composer.updateRememberedValue(hourlyFormatValue)
          }
          val hourlyFormat = hourlyFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          composer.startReplaceGroup(1863778263)
          val hourlyChanged = composer.changedInstance(settings) or composer.changed(onChange)
          var onHourlyValue = composer.rememberedValue()
          if (hourlyChanged || onHourlyValue == empty) {
            onHourlyValue = SettingChange(settings, onChange, editState, 2)
            composer.updateRememberedValue(onHourlyValue)
          }
          val onHourly = onHourlyValue as Function1<*, *>
          composer.endReplaceGroup()
          Components.ValueSlider(hourlyLabel, settings.minPerHour, hourlyRange.start, hourlyRange.endInclusive, hourlyFormat, null, null, onHourly, composer, 24576, 96)
          val perKmLabel = stringResource(2131755653, arrayOf<Any?>(SettingsUi.currencySymbol()), composer)
          val perKmRange = ranges.perKmRange as ClosedFloatingPointRange<Double>
          composer.startReplaceGroup(1863784116)
          var perKmFormatValue = composer.rememberedValue()
          if (perKmFormatValue == empty) {
            perKmFormatValue = MinPerKmLabel
            composer.updateRememberedValue(perKmFormatValue)
          }
          val perKmFormat = perKmFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          composer.startReplaceGroup(1863784533)
          val perKmChanged = composer.changedInstance(settings) or composer.changed(onChange)
          var onPerKmValue = composer.rememberedValue()
          if (perKmChanged || onPerKmValue == empty) {
            onPerKmValue = SettingChange(settings, onChange, editState, 3)
            composer.updateRememberedValue(onPerKmValue)
          }
          val onPerKm = onPerKmValue as Function1<*, *>
          composer.endReplaceGroup()
          Components.ValueSlider(perKmLabel, settings.minPerKm, perKmRange.start, perKmRange.endInclusive, perKmFormat, null, null, onPerKm, composer, 24576, 96)
          val pickupLabel = stringResource(2131756305, composer)
          composer.startReplaceGroup(1863789329)
          var pickupFormatValue = composer.rememberedValue()
          if (pickupFormatValue == empty) {
            pickupFormatValue = MaxPickupLabel
            composer.updateRememberedValue(pickupFormatValue)
          }
          val pickupFormat = pickupFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          composer.startReplaceGroup(1863789656)
          val pickupChanged = composer.changedInstance(settings) or composer.changed(onChange)
          var onPickupValue = composer.rememberedValue()
          if (pickupChanged || onPickupValue == empty) {
            onPickupValue = SettingChange(settings, onChange, editState, 4)
            composer.updateRememberedValue(onPickupValue)
          }
          val onPickup = onPickupValue as Function1<*, *>
          composer.endReplaceGroup()
          // The pickup distance uses fixed bounds of 1 to 100, not a range from SliderRanges.
          Components.ValueSlider(pickupLabel, settings.maxPickupKm, 1.0, 100.0, pickupFormat, null, null, onPickup, composer, 28032, 96)
          val factorLabel = stringResource(2131756306, composer)
          composer.startReplaceGroup(1863794385)
          var factorFormatValue = composer.rememberedValue()
          if (factorFormatValue == empty) {
            factorFormatValue = PickupFactorLabel
            composer.updateRememberedValue(factorFormatValue)
          }
          val factorFormat = factorFormatValue as Function1<*, *>
          composer.endReplaceGroup()
          composer.startReplaceGroup(1863794737)
          val factorChanged = composer.changedInstance(settings) or composer.changed(onChange)
          var onFactorValue = composer.rememberedValue()
          if (factorChanged || onFactorValue == empty) {
            onFactorValue = SettingChange(settings, onChange, editState, 5)
            composer.updateRememberedValue(onFactorValue)
          }
          val onFactor = onFactorValue as Function1<*, *>
          composer.endReplaceGroup()
          // The pickup factor slider is fixed to the range 1 to 10.
          Components.ValueSlider(factorLabel, settings.pickupFactor, 1.0, 10.0, factorFormat, null, null, onFactor, composer, 28032, 96)
          val ratingTitle = ComposeSteps.paddedString(Modifier, 4f, composer, 2131756140, composer)
          val ratingSubtitle = stringResource(2131756141, composer)
          composer.startReplaceGroup(1863802606)
          val ratingToggleChanged = composer.changedInstance(settings) or composer.changed(onChange)
          var onRatingToggleValue = composer.rememberedValue()
          if (ratingToggleChanged || onRatingToggleValue == empty) {
            onRatingToggleValue = SettingChange(settings, onChange, editState, 6)
            composer.updateRememberedValue(onRatingToggleValue)
          }
          val onRatingToggle = onRatingToggleValue as Function1<*, *>
          composer.endReplaceGroup()
          // Setting 6 toggles minRatingEnabled, which decides on the next composition whether the
          // rating slider below is drawn.
          SettingsUi.SwitchRow(ratingTitle, ratingSubtitle, settings.minRatingEnabled, onRatingToggle, composer, 0)
          composer.startReplaceGroup(1863805214)
          // The rating slider, fixed to 4 to 5, exists only while minRatingEnabled is true. The
          // surrounding group lets it appear and disappear without shifting the slots of the
          // filter switch after it.
          if (settings.minRatingEnabled) {
            val ratingLabel = stringResource(2131755656, composer)
            composer.startReplaceGroup(1863808597)
            var ratingFormatValue = composer.rememberedValue()
            if (ratingFormatValue == empty) {
              ratingFormatValue = MinRatingLabel
              composer.updateRememberedValue(ratingFormatValue)
            }
            val ratingFormat = ratingFormatValue as Function1<*, *>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1863809079)
            val ratingChanged = composer.changedInstance(settings) or composer.changed(onChange)
            var onRatingValue = composer.rememberedValue()
            if (ratingChanged || onRatingValue == empty) {
              onRatingValue = SettingChange(settings, onChange, editState, 7)
              composer.updateRememberedValue(onRatingValue)
            }
            val onRating = onRatingValue as Function1<*, *>
            composer.endReplaceGroup()
            Components.ValueSlider(ratingLabel, settings.minRating, 4.0, 5.0, ratingFormat, null, null, onRating, composer, 28032, 96)
          }
          composer.endReplaceGroup()
          val filterTitle = stringResource(2131756070, composer)
          val filterSubtitle = stringResource(2131756071, composer)
          composer.startReplaceGroup(1863817922)
          val filterChanged = composer.changedInstance(settings) or composer.changed(onChange)
          var onFilterValue = composer.rememberedValue()
          if (filterChanged || onFilterValue == empty) {
            onFilterValue = SettingChange(settings, onChange, editState, 8)
            composer.updateRememberedValue(onFilterValue)
          }
          val onFilter = onFilterValue as Function1<*, *>
          composer.endReplaceGroup()
          // Setting 8 toggles filterEnabled. This switch is always shown, whatever the rating
          // switch's state.
          SettingsUi.SwitchRow(filterTitle, filterSubtitle, settings.filterEnabled, onFilter, composer, 0)
        }
      }
      // Kind 4 shows SpeedWarningsSection only when FeatureAccess enables Feature.SPEED_WARNINGS;
      // otherwise it shows PremiumNotice. Each branch opens a group with its own key, and one
      // endReplaceGroup after the if closes whichever group was opened.
      4 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val speedWarnings = Feature.SPEED_WARNINGS
          if ((input as FeatureAccess).isEnabled(speedWarnings)) {
            composer.startReplaceGroup(-307277901)
            val onUpgrade = onClick as Function0<*>
            // The section receives the settings from value, the change callback from stateRef and
            // the upgrade action from onClick.
            SettingsUi.SpeedWarningsSection(value as DriverSettings, stateRef as Function1<*, *>, onUpgrade, composer, 0)
          } else {
            composer.startReplaceGroup(-307276420)
            PremiumNotice.Show(null, composer, 0)
          }
          composer.endReplaceGroup()
        }
      }
      // Kind 5 expects input to hold a MutableState holding DriverSettings, value the limit-change
      // Function1, onClick a CoroutineScope and stateRef a MutableLongState. It draws a heading
      // and one CategoryRow per Category entry.
      5 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val heading = stringResource(2131756303, composer)
          val headingStyle = (composer.consume(ComposeInternals.LocalTypography) as Typography).bodySmall
          val headingColor = (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
          Text(heading, padding(Modifier, 8f, 4f), headingColor, 0L, null, null, null,
            0L, null, 0L, 0, false, 0, 0, null, headingStyle, composer, 48, 0, 65528)
          // The counters arrive as a Map keyed by Category, collected from
          // StatsSources.categoryCounters. Reading the state inside the loop redraws the rows when
          // new counts arrive.
          val countersState: State<Any?> = Widgets.collectStatsAsState(StatsSources.categoryCounters, composer)
          val overview = Shared.rememberCategoryOverview((input as MutableState<Any?>).value as DriverSettings, composer)
          // Both values are wrapped with rememberUpdatedState. The SettingsLambda created once
          // below therefore reads the latest overview and callback through these states, not the
          // ones captured at first composition.
          val overviewState = rememberUpdatedState(overview, composer)
          val onLimitChangeState = rememberUpdatedState(value as Function1<*, *>, composer)
          composer.startReplaceGroup(-2094698095)
          var expandedValue = composer.rememberedValue()
          val empty = Composer.Empty
          if (expandedValue == empty) {
            // The expanded flag starts false and is remembered once. It is shared with the
            // category action built next.
            expandedValue = mutableStateOf(false, structuralEqualityPolicy())
            composer.updateRememberedValue(expandedValue)
          }
          val expandedState = expandedValue as MutableState<Any?>
          composer.endReplaceGroup()
          composer.startReplaceGroup(-2094694245)
          val scope = onClick as CoroutineScope
          var onCategoryValue = composer.rememberedValue()
          // The category action has no keys. It is built on the first composition only and depends
          // on the state holders above to see fresh values.
          if (onCategoryValue == empty) {
            val categoryAction = SettingsLambda(scope, expandedState, overviewState, onLimitChangeState, 4)
            composer.updateRememberedValue(categoryAction)
            onCategoryValue = categoryAction
          }
          val onCategory = onCategoryValue as Function1<*, *>
          composer.endReplaceGroup()
          val lastTick: AtomicLong = WarningTimer.lastTick
          val nowState = stateRef as MutableLongState
          // The lower bound passed to progress is the larger of WarningTimer.minDuration and one
          // less than nowState.longValue. For example, 1000 and 300 give 999.
          val oldest = Math.max(WarningTimer.minDuration, nowState.longValue - 1L)
          // Rows follow Category declaration order, with one row for every entry even when no
          // counter has been reported for it.
          for (category in Category.entries) {
            var counter = (countersState.value as Map<*, *>)[category] as CategoryCounter?
            if (counter == null) {
              // A category missing from the counter map gets a fresh CategoryCounter, so its row
              // is still drawn with that default counter.
              counter = CategoryCounter(category)
            }
            // limit and status stay null when the overview has no entry for the category, and are
            // passed to CategoryRow as null.
            val limit = overview.limits[category] as CategoryLimit?
            val status = overview.statuses[category] as CategoryStatus?
            val pattern = CategoryMath.pattern
            // Progress is computed from the counter, the current value of nowState and the lower
            // bound above. categoryOption is read from the settings state afresh for each row.
            Shared.CategoryRow(category, counter, limit, status, CategoryMath.progress(counter, nowState.longValue, oldest), nowState.longValue,
              overview.summary, ((input as MutableState<Any?>).value as DriverSettings).categoryOption, onCategory, composer, 100663296)
          }
        }
      }
      // Kind 6 ignores scopeArg, so its body does not depend on the caller's scope.
      6 -> return renderMarketStats(scopeArg, composerArg, changedArg)
      7 -> return renderVersionInfo(scopeArg, composerArg, changedArg)
      // Kind 8 expects value to hold a CoroutineScope, input a Context, onClick a MutableState
      // holding a Boolean and stateRef a MutableState. It draws a title and one button that starts
      // the task.
      8 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          SettingsUi.CardTitle(0, 6, 0L, composer, null, stringResource(2131756368, composer))
          val modifier = Modifier
          Spacer(composer, height(modifier, 10f))
          val busyState = onClick as MutableState<Any?>
          // The button is enabled only while the Boolean in onClick is false. For example, a busy
          // value of true disables it until that state turns false again.
          val enabled = !(busyState.value as Boolean)
          val buttonModifier = heightIn(modifier, 48f, 0.0f, 2)
          composer.startReplaceGroup(-2142733326)
          val scope = value as CoroutineScope
          val scopeChanged = composer.changedInstance(scope)
          val context = input as Context
          val anyChanged = scopeChanged or composer.changedInstance(context)
          var onStartValue = composer.rememberedValue()
          if (anyChanged || onStartValue == Composer.Empty) {
            // TaskAction captures the scope, the busy state, the context and stateRef, and is
            // rebuilt only when the scope or the context changes identity. The trailing 2 selects
            // its action.
            val startAction = TaskAction(scope, busyState, context, stateRef as MutableState<Any?>, 2)
            composer.updateRememberedValue(startAction)
            onStartValue = startAction
          }
          val onStart = onStartValue as Function0<*>
          composer.endReplaceGroup()
          // The button content is a ButtonContentLambda over the busy state, remembered under a
          // fixed key, so the label can follow the busy flag without rebuilding the button's
          // callback.
          Button(onStart, buttonModifier, enabled, null, null, null, null, null, ComposeInternals.rememberComposableLambda(-169390992, ButtonContentLambda(busyState, 17), composer),
            composer, 805306416, 504)
        }
      }
      else -> {
        // The fallback covers every kind not listed above. It expects value to hold OfferStats,
        // input an ExportState, onClick the share Function0 and stateRef a Context.
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          // The summary string takes three arguments: shown, accepted and declined, each formatted
          // by Widgets.formatCount and placed in that order.
          val summaryArgs = arrayOfNulls<Any>(3)
          val stats = value as OfferStats
          summaryArgs[0] = Widgets.formatCount(stats.shown)
          summaryArgs[1] = Widgets.formatCount(stats.accepted)
          summaryArgs[2] = Widgets.formatCount(stats.declined)
          Text(stringResource(2131755935, summaryArgs, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
            0, null, (composer.consume(ComposeInternals.LocalTypography) as Typography).titleMedium, composer, 0, 0, 65534)
          val modifier = Modifier
          val spacing = 8f
          Spacer(composer, height(modifier, spacing))
          Widgets.StatsSummary(stats, composer, 0)
          Widgets.StatsChart(stats, composer, 0)
          composer.startReplaceGroup(-1544425497)
          val export = input as ExportState
          // The export notice appears only while showNotice is true, tinted with the extended
          // theme's success colour.
          if (export.showNotice) {
            val notice = ComposeSteps.spacerAndString(modifier, spacing, composer, 2131755952, composer)
            composer.startReplaceGroup(-190159068)
            // The extended colours are read from ExtendedTheme.LocalExtendedColors inside a small
            // group. The same key is used here and for the hint below.
            val noticeColors = composer.consume(ExtendedTheme.LocalExtendedColors) as ExtendedColors
            composer.endReplaceGroup()
            Components.ColoredNote(0, 4, noticeColors.success, composer, null, notice)
          }
          ComposeSteps.endAndSpacer(composer, false, modifier, spacing, composer)
          val hint = stringResource(2131755947, composer)
          composer.startReplaceGroup(-190159068)
          val hintColors = composer.consume(ExtendedTheme.LocalExtendedColors) as ExtendedColors
          composer.endReplaceGroup()
          // The hint is always shown, in the muted colour, before the detailed statistics.
          Components.ColoredNote(0, 4, hintColors.muted, composer, null, hint)
          Widgets.StatsDetails(stats, composer, 0)
          Spacer(composer, height(modifier, spacing))
          val fileArgs = arrayOfNulls<Any>(1)
          val name = export.file.name
          // The export file's name goes through wrapBidi before it is formatted into the
          // paragraph.
          fileArgs[0] = wrapBidi(name)
          Components.Paragraph(stringResource(2131755936, fileArgs, composer), null, null, 0, composer, 0, 14)
          Spacer(composer, height(modifier, 14f))
          // The share and open buttons sit in one row, 8 units apart and aligned to the top.
          val buttonPolicy = ComposeInternals.rowMeasurePolicy(spacedBy(spacing), Alignment.Top, composer, 6)
          val keyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalMap
          val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
          val nodeFactory = ComposeInternals.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, buttonPolicy)
          ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, localMap)
          val setKeyHash = ComposeInternals.SetCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash as Any?.(Int) -> Unit)
          }
          ComposeInternals.set(ComposeInternals.SetModifier, composer, rowModifier)
          val shareContent = StatsCardContent.shareLabel
          // The share button calls onClick and shows StatsCardContent.shareLabel.
          Button(onClick as Function0<*>, null, false, null, null, null, null, null, shareContent, composer, 805306368, 510)
          composer.startReplaceGroup(-1027520566)
          val context = stateRef as Context
          // The open action is a ContextActionLambda over the context and the export state. It is
          // rebuilt only when either of them changes identity.
          val anyChanged = composer.changedInstance(context) or composer.changedInstance(export)
          var onOpenValue = composer.rememberedValue()
          if (anyChanged || onOpenValue == Composer.Empty) {
            onOpenValue = ContextActionLambda(26, context, export)
            composer.updateRememberedValue(onOpenValue)
          }
          val onOpen = onOpenValue as Function0<*>
          composer.endReplaceGroup()
          OutlinedButton(onOpen, null, false, null, null, null, null, StatsCardContent.openLabel, composer, 805306368, 510)
          // Closing the button row here ends this body. Nothing follows it inside the row.
          composer.endNode()
        }
      }
    }
    // Every kind that draws inline returns Unit here, so invoke always gives Unit back to its
    // caller.
    return Unit
  }
}
