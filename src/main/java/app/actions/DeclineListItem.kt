/*
 * Supplies the content of one lazy-list item that shows TimeZoneDialog, implemented as a function
 * of the item scope, the composer and the changed flags. Each call either skips or builds five
 * handlers, each kept in its own remembered slot, and passes them with viewModel and zone to
 * TimeZoneDialog. The input handler and both fetch handlers capture settings, coroutineScope,
 * scope and the four strings. The reset handler captures only the enabled state, and the text
 * handler only draft and threshold.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.earnings.Shift
import app.earnings.ShiftStore
import app.screens.TimeZoneDialog
import app.site.SiteInfo
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import app.compose.*

class DeclineListItem(
    val viewModel: CardData,
    val zone: ZoneId,
    val coroutineScope: CoroutineScope,
    val title: String,
    val subtitle: String,
    val hint: String,
    val label: String,
    val settings: ShiftStore,
    val enabled: MutableState<Any>,
    val draft: Shift,
    val threshold: MutableState<Any>,
    val scope: SiteInfo
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // The whole body is skipped, keeping the earlier output, only when the composer allows
        // skipping and the tested bits of changed equal 16. Otherwise every handler's dependencies
        // are checked again and the dialog is composed.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val enabledState = enabled
            val draftState = draft
            val thresholdState = threshold

            // Each handler is remembered and only rebuilt when one of the values it captures changes.
            composer.startReplaceGroup(-329935120)
            // The three handlers that capture settings share this test: a new coroutineScope or
            // settings instance, or any changed string, rebuilds them. The Boolean or does not
            // short-circuit, so every changed call runs on each pass and records its argument for
            // the next comparison.
            val inputChanged = composer.changedInstance(coroutineScope) or composer.changed(title) or
                composer.changed(subtitle) or composer.changed(hint) or composer.changed(label) or
                composer.changedInstance(settings)
            // On the first composition rememberedValue yields Composer.Empty, which forces the
            // handler to be built even though nothing has changed.
            var onInput = composer.rememberedValue()
            if (inputChanged || onInput === Composer.Empty) {
                onInput = InputChangeHandler(settings, coroutineScope, scope, title, subtitle, hint, label, 0)
                composer.updateRememberedValue(onInput)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-329931937)
            val fetchChanged = composer.changedInstance(coroutineScope) or composer.changed(title) or
                composer.changed(subtitle) or composer.changed(hint) or composer.changed(label) or
                composer.changedInstance(settings)
            var onFetch = composer.rememberedValue()
            if (fetchChanged || onFetch === Composer.Empty) {
                // onFetch and onFetchAlt are built from the same arguments apart from the final 0
                // or 1, so each needs its own group and slot.
                onFetch = FetchAction(settings, coroutineScope, scope, title, subtitle, hint, label, 0)
                composer.updateRememberedValue(onFetch)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-329929248)
            val fetchAltChanged = composer.changedInstance(coroutineScope) or composer.changed(title) or
                composer.changed(subtitle) or composer.changed(hint) or composer.changed(label) or
                composer.changedInstance(settings)
            var onFetchAlt = composer.rememberedValue()
            if (fetchAltChanged || onFetchAlt === Composer.Empty) {
                onFetchAlt = FetchAction(settings, coroutineScope, scope, title, subtitle, hint, label, 1)
                composer.updateRememberedValue(onFetchAlt)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-329926656)
            // Only a different enabled state object rebuilds the reset handler; changes to draft
            // or threshold leave it as it is.
            val resetChanged = composer.changed(enabledState)
            var onReset = composer.rememberedValue()
            if (resetChanged || onReset === Composer.Empty) {
                onReset = ResetStateAction(enabledState, 9)
                composer.updateRememberedValue(onReset)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-329924783)
            // draft is compared by identity and threshold by equality, so a new Shift object
            // rebuilds the text handler even when it equals the old one.
            val setTextChanged = composer.changedInstance(draftState) or composer.changed(thresholdState)
            var onSetText = composer.rememberedValue()
            if (setTextChanged || onSetText === Composer.Empty) {
                onSetText = SetTextAction(draftState, thresholdState, 2)
                composer.updateRememberedValue(onSetText)
            }
            composer.endReplaceGroup()

            // Each remembered slot is written only with the handler type built in its own branch
            // above, so these casts match; the trailing 0 is passed as the dialog's changed flags.
            TimeZoneDialog(
                viewModel, zone, onInput as InputChangeHandler,
                onFetch as FetchAction,
                onFetchAlt as FetchAction,
                onReset as ResetStateAction,
                onSetText as SetTextAction,
                composer, 0
            )
        }
    }
}
