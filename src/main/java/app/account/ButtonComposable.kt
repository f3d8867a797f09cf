/*
 * Draws the label text for buttons, picking one string resource by the kind fixed at construction
 * and passing it to TextComponent.Text with every other styling argument left at its default. The
 * companion holds one shared instance per kind from 0 to 21, so callers reuse these objects. Each
 * call receives a RowScope, the composer and a changed mask, and the mask together with
 * composer.skipping decides whether the whole label can be skipped.
 */
package app.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import com.galletia.ridesentinel.R
import app.theme.AppTheme as ColorsKey
import material.TextComponent
import ui.offer.OfferComposables
import app.compose.*

class ButtonComposable(private val kind: Int) : Function3<RowScope, Composer, Int, Unit> {
    // The scope argument is ignored; the output depends only on kind and, for kinds 8, 13 and 14,
    // on the theme accent.
    @OptIn(InternalComposeApi::class)
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition, so the label is skipped
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Several kinds share a string: 1, 2, 10, 15 and 16 show livelz, 7 and 8 show animal, and
        // 9 and 12 show example.
        when (kind) {
            // Every plain branch passes 131070, with bits 1 through 16 set, as the last argument;
            // the branches that set a color pass 131066.
            0 -> TextComponent.Text(OfferComposables.getStringResource(R.string.usedev, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            1 -> TextComponent.Text(OfferComposables.getStringResource(R.string.livelz, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            2 -> TextComponent.Text(OfferComposables.getStringResource(R.string.livelz, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            3 -> TextComponent.Text(OfferComposables.getStringResource(R.string.editpha, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            4 -> TextComponent.Text(OfferComposables.getStringResource(R.string.ridurl, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            5 -> TextComponent.Text(OfferComposables.getStringResource(R.string.lives, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            6 -> TextComponent.Text(OfferComposables.getStringResource(R.string.otherco, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            7 -> TextComponent.Text(OfferComposables.getStringResource(R.string.animal, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            // Kind 8 differs from kind 7 only by the accent color read from the theme's local, and
            // its last argument drops the value 4, bit 2, matching the third argument that is now
            // supplied.
            8 -> TextComponent.Text(OfferComposables.getStringResource(R.string.animal, composer), null, composer.consume(ColorsKey.local).accentText, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            9 -> TextComponent.Text(OfferComposables.getStringResource(R.string.example, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            10 -> TextComponent.Text(OfferComposables.getStringResource(R.string.livelz, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            11 -> TextComponent.Text(OfferComposables.getStringResource(R.string.retry, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            12 -> TextComponent.Text(OfferComposables.getStringResource(R.string.example, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            // Kinds 13 and 14 draw identically: the same numeric resource id with the accent
            // color.
            13 -> TextComponent.Text(OfferComposables.getStringResource(2131755798, composer), null, composer.consume(ColorsKey.local).accentText, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            14 -> TextComponent.Text(OfferComposables.getStringResource(2131755798, composer), null, composer.consume(ColorsKey.local).accentText, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            15 -> TextComponent.Text(OfferComposables.getStringResource(R.string.livelz, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            16 -> TextComponent.Text(OfferComposables.getStringResource(R.string.livelz, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            17 -> TextComponent.Text(OfferComposables.getStringResource(R.string.appada, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            18 -> TextComponent.Text(OfferComposables.getStringResource(R.string.changeav, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            19 -> TextComponent.Text(OfferComposables.getStringResource(R.string.image, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            20 -> TextComponent.Text(OfferComposables.getStringResource(R.string.yourli, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            else -> TextComponent.Text(OfferComposables.getStringResource(R.string.publis1, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }

    // Each of the 22 instances below has a distinct kind, covering 0 to 21; the field name alone
    // does not show which string is drawn, so match the kind against the when branches.
    companion object {
        @JvmField val buttonAccent: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(3)
        @JvmField val buttonPrimary: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(0)
        @JvmField val buttonStandard: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(18)
        @JvmField val buttonStandard2: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(19)
        @JvmField val buttonStandard3: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(20)
        @JvmField val outlinedButtonAlt: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(6)
        /**
         * Kind 9 draws the same example text as outlinedButtonCounted's kind 12.
         */
        @JvmField val outlinedButtonAlt2: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(9)
        @JvmField val outlinedButtonCounted: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(12)
        @JvmField val outlinedButtonPlain: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(4)
        @JvmField val outlinedButtonRetry: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(11)
        /**
         * Kind 21 has no branch of its own and draws publis1.
         */
        @JvmField val outlinedButtonStandard: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(21)
        @JvmField val textButtonAlt: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(5)
        /**
         * Uses the accent color, as do textButtonCounted and textButtonLabelled.
         */
        @JvmField val textButtonBadge: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(8)
        @JvmField val textButtonCounted: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(13)
        /**
         * Draws the same text and color as textButtonCounted.
         */
        @JvmField val textButtonLabelled: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(14)
        /**
         * Shows the same livelz text as textButtonSecondary, textButtonTertiary,
         * textButtonStandard and textButtonStandard2.
         */
        @JvmField val textButtonRetry: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(10)
        @JvmField val textButtonSecondary: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(1)
        @JvmField val textButtonStandard: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(15)
        @JvmField val textButtonStandard2: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(16)
        @JvmField val textButtonStandard3: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(17)
        @JvmField val textButtonTertiary: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(2)
        /**
         * Kind 7 draws animal, as textButtonBadge does, but without the accent color.
         */
        @JvmField val textButtonWide: Function3<RowScope, Composer, Int, Unit> = ButtonComposable(7)
    }
}
