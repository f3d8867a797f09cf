/*
 * Implements four four-argument callbacks selected by kind, and each one reads `$types` as a
 * different type. Kind 0 renders the TelemetryEvent at a lazy-list index with ErrorEventContent,
 * and kind 1 resolves a font request to a Typeface. Kind 2 builds an SQLiteCursor after binding a
 * query's arguments, and any other kind forwards a lazy item scope to the lambda held in `$types`.
 * Both list branches compute change flags from p4 before deciding whether to skip.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import app.telemetry.TelemetryEvent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.compose.*
import P.*
import X.*

class ListItemLambda(
  val `$types`: Any?,
  val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
  override fun i(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
    when (kind) {
      0 -> {
        val itemScope = p1 as androidx.compose.foundation.lazy.a_2
        val index = (p2 as Number).toInt()
        val composer = p3 as P.p_2
        val changed = (p4 as Number).toInt()
        // When bits 1 and 2 are 0, the scope's flag is computed: 4 when composer.g returns true,
        // and 2 otherwise.
        val dirty = if ((changed and 6) == 0) {
          (if (composer.g(itemScope)) 4 else 2) or changed
        } else {
          changed
        }
        // Bits 4 and 5 do the same for index, giving 32 or 16.
        val dirtyWithIndex = if ((changed and 0x30) == 0) dirty or (if (composer.e(index)) 32 else 16) else dirty
        // 146 is 128 + 16 + 2, so skipping needs both arguments flagged 2 and 16 and bit 128 set
        // by the caller. For example, changed 0 with both checks false gives 18, which does not
        // match.
        if ((dirtyWithIndex and 0x93) == 146 && composer.E()) {
          composer.S()
        } else {
          // index is used directly, so it must be within the list's bounds, or get throws
          // IndexOutOfBoundsException.
          val event = (`$types` as List<*>)[index] as TelemetryEvent
          composer.X(836278530)
          ErrorEventContent(event, composer, 0)
          composer.r(false)
        }
        return Unit
      }

      1 -> {
        val fontFamily = p1 as N0.i
        val fontWeight = p2 as N0.t_2
        val fontStyle = (p3 as N0.p_2).a
        val fontSynthesis = (p4 as N0.q_2).a
        val intrinsics = `$types` as Q0.c_2
        val resolved = (intrinsics.e as N0.j_2).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
        val typeface: Typeface
        // Any result other than N0.H_2 is wrapped with the previous intrinsics.q into a new
        // r2.s_2, which replaces it and supplies the typeface from its d field. An N0.H_2 result
        // gives its a field directly and leaves intrinsics.q unchanged.
        if (resolved !is N0.H_2) {
          val previous = intrinsics.q
          val tracker = r2.s_2(resolved, previous)
          intrinsics.q = tracker
          typeface = tracker.d as Typeface
        } else {
          typeface = resolved.a as Typeface
        }
        return typeface
      }

      2 -> {
        p1 as SQLiteDatabase
        val driver = p2 as SQLiteCursorDriver
        val editTable = p3 as String
        // query must be non-null, because the !! below throws NullPointerException otherwise.
        val query = p4 as SQLiteQuery?
        val program = androidx.sqlite.db.framework.FrameworkSQLiteProgram(query!!)
        // Bind the query's arguments before the cursor is created
        (`$types` as androidx.sqlite.db.SupportSQLiteQuery).bindTo(program)
        // The cursor is built on the same query that was just bound, so it runs with the supplied
        // arguments.
        return SQLiteCursor(driver, editTable, query)
      }

      else -> {
        val itemScope = p1 as androidx.compose.foundation.lazy.a_2
        (p2 as Number).toInt()
        val composer = p3 as P.p_2
        var changed = (p4 as Number).toInt()
        if ((changed and 6) == 0) {
          changed = changed or (if (composer.g(itemScope)) 4 else 2)
        }
        // Only the scope flag is computed here, since index is read but not tracked. The skip test
        // therefore needs flag 2 plus bit 128 (130), and only the scope bits (changed and 0xe) are
        // forwarded.
        if ((changed and 0x83) == 130 && composer.E()) {
          composer.S()
        } else {
          (`$types` as X.a_2).d(itemScope, composer, changed and 0xe)
        }
        return Unit
      }
    }
  }
}
