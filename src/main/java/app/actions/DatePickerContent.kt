@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import M.K1_2
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composer
import app.compose.*
import P.*

/**
 * Both kinds render the same M.I1_2.b content for state, so kind only selects between identical
 * branches.
 */
class DatePickerContent(
  val state: K1_2,
  val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {
  override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
    when (kind) {
      0 -> {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
          composer.S()
        } else {
          M.I1_2.b(state, null, null, null, null, false, null, composer, 0)
        }
        return Unit
      }
      else -> {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
          composer.S()
        } else {
          M.I1_2.b(state, null, null, null, null, false, null, composer, 0)
        }
        return Unit
      }
    }
  }
}
