@file:JvmName("AdviceScreensKt")
@file:JvmMultifileClass

package advisor

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Runs [action] in [scope] and reports it through the snackbar host [source]: [title] while it
 * runs, [subtitle] once it is done, [hint] when it fails, with [caption] as the failure's action,
 * which runs the request again (the earnings screens' saves and exports).
 */
fun launchRequest(
    scope: CoroutineScope,
    source: SnackbarHostState,
    title: String,
    subtitle: String,
    hint: String,
    caption: String,
    action: suspend () -> Unit,
) {
    scope.launch {
        source.currentSnackbarData?.dismiss()
        val running = launch { source.showSnackbar(title, duration = SnackbarDuration.Indefinite) }
        val failure = try {
            action()
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e
        } finally {
            running.cancel()
            source.currentSnackbarData?.dismiss()
        }
        if (failure == null) {
            source.showSnackbar(subtitle)
        } else if (source.showSnackbar(hint, caption, duration = SnackbarDuration.Long) == SnackbarResult.ActionPerformed) {
            launchRequest(scope, source, title, subtitle, hint, caption, action)
        }
    }
}
