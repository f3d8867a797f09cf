package app.common

import androidx.compose.runtime.MutableState

/**
 * Click handlers of the settings cards, chosen by [kind]. Kind 22 (the OCR card's capture button):
 * marks [state] so the card's host shows the outcome, then runs [action].
 */
class ClickAction(
    private val kind: Int,
    private val action: () -> Unit,
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            22 -> {
                state.value = true
                action()
            }
            else -> throw IllegalArgumentException("ClickAction kind $kind")
        }
    }
}
