package androidx.work

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.filled.Warning
import app.compose.ComposeInternals
import app.market.MarketRegistry
import app.speed.DisplaySpeed
import com.galletia.ridesentinel.R
import screens.UiUtils

/*
 * R8 merged the app's composables and Compose's OffsetKt into one class that the decompiler named
 * androidx.work.C_2 (see ../shared/maps/minified-names.tsv). Only its Compose member stands here.
 */

/** androidx.compose.ui.geometry.OffsetKt (in the R8 merge target androidx.work.C_2). */
object C_2 {
    /** OffsetKt.Offset(x, y), packed. */
    fun h(x: Float, y: Float): Long = ComposeInternals.Offset(x, y)

    /**
     * The speed line of the offer screens: the shown speed, its unit (mph in mile markets, km/h
     * otherwise) and the shown limit (app function in this merge target).
     */
    @JvmStatic
    fun Z(speed: DisplaySpeed, composer: Composer): String =
        UiUtils.resources(composer).getString(
            R.string.speed_text, speed.speed, speed.limit, if (MarketRegistry.currentMarket.isMiles()) "mph" else "km/h"
        )

    /**
     * The warning mark shown before a "looks unusual" notice (the shift sheet's warning, a flagged
     * shift row): the filled warning icon in the error colour (app composable in this merge target).
     */
    @androidx.compose.runtime.Composable
    fun b(modifier: androidx.compose.ui.Modifier?) =
        androidx.compose.material3.Icon(
            androidx.compose.material.icons.Icons.Filled.Warning, null, modifier ?: androidx.compose.ui.Modifier,
            androidx.compose.material3.MaterialTheme.colorScheme.error,
        )

    /** The divider between a card's sections (app composable in this merge target). */
    @androidx.compose.runtime.Composable
    fun i(modifier: androidx.compose.ui.Modifier) = androidx.compose.material3.HorizontalDivider(modifier)
    /**
     * A status badge under the map stats card's average (app composable in this merge target,
     * lowered form: text, modifier, composer, changed, defaults).
     */
    fun e(text: String, modifier: androidx.compose.ui.Modifier?, composer: Composer, changed: Int, default: Int) =
        app.components.composeOn(composer) { app.components.StatusBadge(text, modifier = modifier ?: androidx.compose.ui.Modifier) }

    /**
     * A verdict pill (take, pass, your call, preview) in its tone's colour: the ride card's
     * price line (app composable in this merge target, idiomatic form).
     */
    @androidx.compose.runtime.Composable
    fun e(tone: app.offer.PillTone) {
        val (text, color) = when (tone) {
            app.offer.PillTone.TAKE -> R.string.verdict_take to app.theme.Palette.positive
            app.offer.PillTone.PASS -> R.string.verdict_pass to app.theme.Palette.negative
            app.offer.PillTone.YOUR_CALL -> R.string.verdict_your_call to app.theme.Palette.caution
            app.offer.PillTone.PREVIEW -> R.string.offer_pill_preview to app.theme.Palette.brand
        }
        app.components.StatusBadge(androidx.compose.ui.res.stringResource(text), color)
    }

    /**
     * The profiles section (app composable in this merge target, lowered form: the profile store,
     * the current settings, composer, changed), drawn once PROFILES is allowed.
     */
    @JvmStatic
    fun k(profiles: app.ride.ProfileRepository, settings: app.ride.Thresholds, composer: Composer, changed: Int) =
        app.components.composeOn(composer) { androidx.compose.foundation.layout.Column { app.ui.ProfilesSection(profiles, settings) } }

    /**
     * A line of text (WorkRequestLambda kind 0 restarts it; app composable in this merge target,
     * lowered form: text, enabled, modifier, composer, changed, defaults): body text while
     * [enabled], the dimmed hint style otherwise.
     */
    @JvmStatic
    fun m(text: String, enabled: Boolean, modifier: androidx.compose.ui.Modifier?, composer: Composer, changed: Int, default: Int) =
        app.components.composeOn(composer) {
            if (enabled) {
                app.components.BodyText(text, modifier ?: androidx.compose.ui.Modifier)
            } else {
                app.components.HintText(text, modifier ?: androidx.compose.ui.Modifier)
            }
        }

    /** The info icon of the help sections (app function in this merge target). */
    @JvmStatic
    fun M(): androidx.compose.ui.graphics.vector.ImageVector = app.ui.OfferUiHelpers.getInfoIcon()
}
