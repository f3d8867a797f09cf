/*
 * Provides eight composable content lambdas, each rendering one Text; the branch is picked by kind
 * when the shared instance is invoked with a Composer and a changed-flags Int. Kinds 0 to 6 and
 * the else branch all follow the same shape: skip when the flags and the composer allow it,
 * otherwise render a string resource. Kinds 3 and 6 also read the error colour from the current
 * ColorScheme. The companion holds one instance per kind, so callers reuse these objects rather
 * than constructing new ones.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import app.compose.*

class ButtonContent(val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
  // receiver is never read. composerArg must be a Composer and changedArg a Number, or the casts
  // throw. Every branch returns Unit.
  override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
    when (kind) {
      0 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Skips only when bit 0 of changed is clear, bit 4 is set and the composer reports
        // skipping. For changed = 16, 16 and 0x11 gives 16, so it may skip; for changed = 17 the
        // result is 17, so it always renders.
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          Text(stringResource(2131755229, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070)
        }
        return Unit
      }
      1 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          Text(stringResource(2131755221, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070)
        }
        return Unit
      }
      2 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          Text(stringResource(2131755244, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070)
        }
        return Unit
      }
      3 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          // Reads LocalColorScheme during composition and passes the raw value of its error colour
          // as the third argument instead of 0L. Only kinds 3 and 6 do this, and only they end
          // with 131066 where the other branches end with 131070.
          Text(stringResource(2131755224, composer), null, (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).error.value.toLong(), 0L, null, null, null, 0L,
            null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
        }
        return Unit
      }
      4 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          Text(stringResource(2131755222, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070)
        }
        return Unit
      }
      5 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          // Kind 5 repeats kind 0 with the same resource, so primaryButton and primaryButtonAlt
          // render the same text.
          Text(stringResource(2131755229, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070)
        }
        return Unit
      }
      6 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          // Kind 6 repeats kind 3 exactly, including the error colour, so textButtonA and
          // textButtonC look the same.
          Text(stringResource(2131755224, composer), null, (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).error.value.toLong(), 0L, null, null, null, 0L,
            null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
        }
        return Unit
      }
      else -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          // Any kind other than 0 to 6 lands here, including 7 from textButtonD. It renders the
          // same resource as kind 4, so textButtonB and textButtonD match.
          Text(stringResource(2131755222, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070)
        }
        return Unit
      }
    }
  }

  // Each field is built once with a fixed kind from 0 to 7. @JvmField exposes them as static
  // fields for Java callers.
  companion object {
    @JvmField
    val primaryButton = ButtonContent(0)
    @JvmField
    val outlinedButton = ButtonContent(1)
    @JvmField
    val secondaryOutlined = ButtonContent(2)
    @JvmField
    val textButtonA = ButtonContent(3)
    @JvmField
    val textButtonB = ButtonContent(4)
    @JvmField
    val primaryButtonAlt = ButtonContent(5)
    @JvmField
    val textButtonC = ButtonContent(6)
    @JvmField
    val textButtonD = ButtonContent(7)
  }
}
