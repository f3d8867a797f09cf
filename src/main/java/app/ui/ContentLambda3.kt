/*
 * Renders one of two composable bodies chosen by kind, and each constructor fills the same five
 * fields for a different purpose. Kind 0 picks one status line from the entered URL, the
 * co-blocking flag and the area name, then colors it. Kind 1 emits a layout node that holds a
 * surface hosting ContentListBody. Both bodies read their arguments back by casting the shared
 * fields, so a field's type depends on which constructor ran.
 */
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
import P.*
import M.*

class ContentLambda3 : Function2<Any?, Any?, Any?> {
  // Selects the branch in invoke: the first constructor sets 0 and the second sets 1, which takes
  // the else branch.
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

  // Reuses the kind 0 fields. Items go into `$stationId`, model into `$phaseLabel` and extraState
  // into `$coAreaName`, and the kind 1 branch casts them back to List, ContentListModel and
  // MutableState.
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
        val composer = p1 as P.p_2
        // Skip when nothing changed and the composer allows skipping
        if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
          composer.S()
        } else {
          val urlState = `$launchAutoAccept`
          // A blank URL does not count as invalid; only a non-blank value that normalizeBaseUrl
          // returns null for does. For example, an empty string shows the co-blocking or area text
          // rather than `$stationId`.
          val invalidUrl = !(urlState.value as String).isBlank() &&
            ApiEndpoints.normalizeBaseUrl(urlState.value as String) == null
          composer.X(2056699679)
          val isCoBlocking = `$isCoBlocking`
          // An invalid URL takes priority over co-blocking, so `$stationId` is shown even when
          // isCoBlocking is true.
          val text = if (invalidUrl) {
            `$stationId` as String
          } else if (isCoBlocking) {
            `$phaseLabel` as String
          } else {
            // Otherwise the string resource is formatted with the area name as its only argument.
            L4.a_2.c0(2131755086, arrayOf<Any>(`$coAreaName` as String), composer)
          }
          composer.r(false)
          val style = (composer.l(M.P5.a) as M.O5).l
          composer.X(2056708594)
          // The theme color applies only to a valid URL while co-blocking; every other case gets
          // Color.Unspecified.
          val color = if (!invalidUrl && isCoBlocking) (composer.l(M.z0_2.a) as M.x0_2).w else Color.Unspecified.value.toLong()
          composer.r(false)
          M.l5.b(text, null, color, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0,
            65530)
        }
        return Unit
      }

      else -> {
        val composer = p1 as P.p_2
        // The low two bits of p2 carry the change flags, and only the value 2 makes skipping
        // possible.
        if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
          composer.S()
        } else {
          val modifier = b0.n_2.a
          val measurePolicy = x.s_2.a(x.j_2.c, b0.b_2.t, composer, 0)
          val compositeKeyHash = composer.P_3
          val localMap = composer.n()
          val materialized = b0.a_2.c(composer, modifier)
          val nodeFactory = z0.j_2.b
          composer.b0()
          // The measure policy, local map, key hash and materialized modifier are written below
          // only after this step creates or reuses the node.
          if (composer.O) {
            composer.m(nodeFactory)
          } else {
            composer.k0()
          }
          P.d_2.Z(z0.j_2.f, composer, measurePolicy)
          P.d_2.Z(z0.j_2.e, composer, localMap)
          val setKeyHash = z0.j_2.g
          // The key hash is written again only when composer.O is set or N() returns a value
          // different from compositeKeyHash.
          if (composer.O || composer.N() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setKeyHash as Any?.(Int) -> Unit)
          }
          P.d_2.Z(z0.j_2.d, composer, materialized)
          val colorsLocal = M.z0_2.a
          M.B2_2.f(null, 0.0f, (composer.l(colorsLocal) as M.x0_2).F, composer, 0, 3)
          val background = (composer.l(colorsLocal) as M.x0_2).n
          // These casts hold because only the second constructor sets kind 1, and it stores
          // exactly these types in the reused fields.
          val extraState = `$coAreaName` as MutableState<*>
          val items = `$stationId` as List<*>
          val model = `$phaseLabel` as ContentListModel
          val launchAutoAccept = `$launchAutoAccept`
          val isCoBlocking = `$isCoBlocking`
          M.o3_2.a(null, background, 0L, 0, null,
            X.f_2.b(-33077077, ContentListBody(items, model, launchAutoAccept, extraState, isCoBlocking), composer),
            composer, 199680)
          composer.r(true)
        }
        return Unit
      }
    }
  }
}
