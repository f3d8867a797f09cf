/*
 * Fills a produceState Boolean with SoundSettingLoader's result, computed on the Default
 * dispatcher.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StatePublisher(
    private val context: Context,
) : suspend (ProduceStateScope<Boolean>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Boolean>) {
        scope.value = withContext(Dispatchers.Default, SoundSettingLoader(context))
    }
}
