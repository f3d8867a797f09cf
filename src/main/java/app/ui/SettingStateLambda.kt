/*
 * One Function1 class backs many setting callbacks that share a MutableState<Any?>, switching on
 * kind. Most kinds store the cast argument directly. Some clean strings first, with digit filters
 * or length caps. One maps an index to a Period. Kind 15 reads state as a list to fill a lazy list
 * instead of writing it.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.ordering.Period

/**
 * Writes the callback argument into [state]; [kind] picks how the argument is converted first.
 */
class SettingStateLambda(private val kind: Int, private val state: MutableState<Any?>) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val it = p1 as String
                state.value = it
            }
            1 -> {
                // Keeps digits, '.' and ','. For example "12,5 km" becomes "12,5", and repeated
                // separators such as "1.2.3" are kept as they are.
                val digits = (p1 as String).filter { it.isDigit() || it == '.' || it == ',' }
                state.value = digits
            }
            2 -> {
                val digits = (p1 as String).filter { it.isDigit() || it == '.' || it == ',' }
                state.value = digits
            }
            3 -> {
                val it = p1 as Int
                // Uses the Int as an index into Period.entries; an out-of-range index throws
                // instead of clamping.
                state.value = Period.entries[it]
            }
            4 -> {
                val it = p1 as PickerOption
                state.value = it
            }
            5 -> {
                val it = p1 as String
                // Keeps at most the first 64 characters; shorter input is stored unchanged.
                state.value = it.take(64)
            }
            6 -> {
                val it = p1 as ListOption
                val options = ListOptions.all
                state.value = it
            }
            7 -> {
                val it = p1 as String
                state.value = it
            }
            8 -> {
                val it = p1 as Boolean
                state.value = it
            }
            9 -> {
                val it = p1 as String
                state.value = it.take(40)
            }
            10 -> {
                val it = p1 as String
                // Keeps at most two digits, so "1a23" becomes "12" and input with no digits stores
                // an empty string.
                state.value = (p1).filter(Character::isDigit).take(2)
            }
            11 -> {
                val it = p1 as String
                state.value = (p1).filter(Character::isDigit).take(2)
            }
            12 -> {
                val it = p1 as String
                state.value = it
            }
            13 -> {
                val it = p1 as String
                state.value = it
            }
            14 -> {
                val it = p1 as Boolean
                state.value = it
            }
            15 -> {
                // In this kind, state is read and must hold a List. The header item is always
                // added, and the empty item is added only when the list has no entries.
                val it = p1 as LazyListScope
                it.item(content = FaqListItems.header)

                if ((state.value as List<*>).isEmpty()) {
                    it.item(content = FaqListItems.empty)
                }

                val faqs = state.value as List<*>
                it.items(faqs) { faq ->
                    FaqRow(faq)
                }
            }
            16 -> {
                val it = p1 as String
                state.value = it
            }
            17 -> {
                val it = p1 as String
                state.value = it
            }
            else -> {
                val it = p1 as String
                state.value = it
            }
        }
    }
}
