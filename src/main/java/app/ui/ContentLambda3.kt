@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import app.ride.ApiEndpoints
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.*

/**
 * One class serves two composable bodies chosen by kind. The kind 1 constructor reuses fields
 * under other types: $stationId holds the items list, $phaseLabel the model and $coAreaName the
 * extra state, so the casts in invoke must match the constructor used.
 */
class ContentLambda3 : Function2<Any?, Any?, Any?> {
  val kind: Int
  val `$stationId`: Any?
  val `$isCoBlocking`: Boolean
  val `$phaseLabel`: Any?
  val `$coAreaName`: Any?
  val `$launchAutoAccept`: MutableState<*>

  constructor(
    stationId: String,
    isCoBlocking: Boolean,
    phaseLabel: String,
    coAreaName: String,
    launchAutoAccept: MutableState<*>,
  ) {
    kind = 0
    `$stationId` = stationId
    `$isCoBlocking` = isCoBlocking
    `$phaseLabel` = phaseLabel
    `$coAreaName` = coAreaName
    `$launchAutoAccept` = launchAutoAccept
  }

  constructor(
    items: List<*>,
    model: ContentListModel,
    launchAutoAccept: MutableState<*>,
    extraState: MutableState<*>,
    isCoBlocking: Boolean,
  ) {
    kind = 1
    `$stationId` = items
    `$phaseLabel` = model
    `$launchAutoAccept` = launchAutoAccept
    `$coAreaName` = extraState
    `$isCoBlocking` = isCoBlocking
  }

  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    when (kind) {
      0 -> {
        val composer = p1 as Composer
        // Skip when nothing changed and the composer allows skipping
        if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val urlState = `$launchAutoAccept`
          // A blank value is never flagged; only a non-blank value that normalizeBaseUrl rejects
          // with null counts as invalid.
          val invalidUrl = !(urlState.value as String).isBlank() &&
            ApiEndpoints.normalizeBaseUrl(urlState.value as String) == null
          composer.startReplaceGroup(2056699679)
          val isCoBlocking = `$isCoBlocking`
          // The invalid-URL message takes priority over the co-blocking label, and the formatted
          // string with the area name is the fallback.
          val text = if (invalidUrl) {
            `$stationId` as String
          } else if (isCoBlocking) {
            `$phaseLabel` as String
          } else {
            stringResource(2131755086, arrayOf<Any>(`$coAreaName` as String), composer)
          }
          composer.endReplaceGroup()
          val style = (composer.consume(ComposeInternals.LocalTypography) as Typography).bodySmall
          composer.startReplaceGroup(2056708594)
          // The theme color applies only to a valid URL while co-blocking; every other case gets
          // Color.Unspecified.value.toLong().
          val color = if (!invalidUrl && isCoBlocking) (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).error.value.toLong() else Color.Unspecified.value.toLong()
          composer.endReplaceGroup()
          Text(text, null, color, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0,
            65530)
        }
        return Unit
      }

      else -> {
        val composer = p1 as Composer
        if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val modifier = Modifier
          val measurePolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
          val compositeKeyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalMap
          val materialized = ComposeInternals.materializeModifier(composer, modifier)
          val nodeFactory = ComposeInternals.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, measurePolicy)
          ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, localMap)
          val setKeyHash = ComposeInternals.SetCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            ComposeInternals.rememberAndApply(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
          }
          ComposeInternals.set(ComposeInternals.SetModifier, composer, materialized)
          val colorsLocal = ComposeInternals.LocalColorScheme
          HorizontalDivider(null, 0.0f, (composer.consume(colorsLocal) as ColorScheme).surfaceContainer.value.toLong(), composer, 0, 3)
          val background = (composer.consume(colorsLocal) as ColorScheme).background.value.toLong()
          val extraState = `$coAreaName` as MutableState<*>
          val items = `$stationId` as List<*>
          val model = `$phaseLabel` as ContentListModel
          val launchAutoAccept = `$launchAutoAccept`
          val isCoBlocking = `$isCoBlocking`
          NavigationBar(null, background, 0L, 0, null,
            ComposeInternals.rememberComposableLambda(-33077077, ContentListBody(items, model, launchAutoAccept, extraState, isCoBlocking), composer),
            composer, 199680)
          // Closes the node opened by b0() above, so it must stay the last call in this branch.
          composer.endNode()
        }
        return Unit
      }
    }
  }
}
