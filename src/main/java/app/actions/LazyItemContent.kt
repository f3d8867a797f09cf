/*
 * Renders one row of a lazy list of shift rows. Given the item scope, the index, the composer and
 * the change bits, it either skips the row or calls showDayDetails with the row, currency text,
 * zone, canOperate flag and a click action. The action is a ValueCopyAction over the row and the
 * shared state. It is rebuilt only when those inputs change and otherwise taken from the composer.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import java.time.ZoneId
import java.util.ArrayList

import advisor.showDayDetails
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.compose.*
import P.*

class LazyItemContent(
    @JvmField val rows: ArrayList<ShiftRow?>,
    @JvmField val currencyText: String?,
    @JvmField val zoneId: ZoneId?,
    @JvmField val snapshotState: P.a0_2?,
    @JvmField val canOperate: Boolean,
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val scope = p1 as androidx.compose.foundation.lazy.a_2
        val index = (p2 as Number).toInt()
        val composer = p3 as P.p_2
        val changed = (p4 as Number).toInt()
        // Change bits for the scope and index arguments decide whether the row can be skipped.
        var dirty = changed
        // When neither of the scope's two change bits (mask 6) is set, they are derived from
        // composer.g(scope): 4 when it returns true, 2 otherwise.
        if ((changed and 6) == 0) {
            dirty = (if (composer.g(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.e(index)) 32 else 16)
        }
        // Mask 0x93 keeps bits 1, 2, 16 and 128, and skipping needs 2, 16 and 128 set and 1 clear.
        // Example: changed 0 with both checks false gives dirty 18, and 18 masked is 18, not 146,
        // so the row is drawn.
        if ((dirty and 0x93) == 146 && composer.E()) {
            composer.S()
        } else {
            // An index outside rows throws IndexOutOfBoundsException; the row itself may be null.
            val row = rows[index]
            composer.X(-1635312175)
            composer.X(-329845334)
            val state = snapshotState
            val invalid = composer.g(state) or composer.i(row)
            var action = composer.N()
            // A new action is built when the state or row checks report a change, or when the
            // stored value is P.l_2.a.
            if (invalid || action === P.l_2.a) {
                action = ValueCopyAction(row, state)
                composer.h0(action)
            }
            composer.r(false)
            showDayDetails(
                row,
                currencyText,
                zoneId,
                action as () -> Unit,
                canOperate,
                composer,
                0
            )
            composer.r(false)
        }
        return Unit
    }
}
