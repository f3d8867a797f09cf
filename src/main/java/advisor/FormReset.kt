@file:JvmName("AdviceScreensKt")
@file:JvmMultifileClass

package advisor

import androidx.compose.runtime.MutableState

/**
 * Empties a form's four fields in the order ClearFormAction's other mode does: the text to "",
 * the picked value to null, the chosen set to empty and the option to null.
 */
fun moveValue(text: MutableState<Any?>, picked: MutableState<Any?>, chosen: MutableState<Any?>, option: MutableState<Any?>) {
    text.value = ""
    picked.value = null
    chosen.value = emptySet<Any?>()
    option.value = null
}
