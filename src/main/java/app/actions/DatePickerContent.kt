/*
 * Wraps DatePicker as composable content bound to one DatePickerState. Every other argument is
 * null or false, and the last one is 0.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composer
import app.compose.*

/**
 * Both kinds render the same DatePicker content for state, so kind only selects between identical
 * branches.
 */
class DatePickerContent(
  val state: DatePickerState,
  val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {
  override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
    when (kind) {
      0 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Only the skip call runs when bit 0 of changed is clear, bit 4 is set and
        // composer.skipping is true. For example, changed = 16 can skip, while 17 always redraws.
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          DatePicker(state, null, null, null, null, false, null, composer, 0)
        }
        return Unit
      }
      else -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          DatePicker(state, null, null, null, null, false, null, composer, 0)
        }
        return Unit
      }
    }
  }
}
