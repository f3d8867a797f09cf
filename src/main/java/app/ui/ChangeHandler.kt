/*
 * Routes a changed field value by kind, updates the state and passes the value to the next
 * callback. Each branch casts the value, so a value of the wrong type throws ClassCastException.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.actions.FieldFormatter
import app.ride.ApiEndpoints

class ChangeHandler(
    private val next: (Any?) -> Any?,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val email = value as String
                state.value = email
                next.invoke(email)
            }

            1, 2, 3 -> {
                // True is only stored, and false is only forwarded, so state never goes back to
                // false here.
                if (value as Boolean) state.value = true else next.invoke(false)
            }

            else -> {
                val url = value as String
                state.value = url
                val normalized = ApiEndpoints.normalizeBaseUrl(url)
                // Forward only a cleared field or a URL that could be normalized.
                if (url.isBlank() || normalized != null) {
                    // For a blank URL, normalized may be null and is wrapped unchanged.
                    next.invoke(FieldFormatter(normalized, 11))
                }
            }
        }
        return Unit
    }
}
