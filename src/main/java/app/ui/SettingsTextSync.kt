/*
 * Resets the greeting to the stored text whenever its styled form differs from it.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ride.Thresholds

fun syncSettingsText(st: Thresholds, greeting: MutableState<String>) {
    val clean = SentinelCardContent.styleText(greeting.value)
    if (clean != st.riderGreetingText) greeting.value = st.riderGreetingText
}
