package editor

import androidx.compose.runtime.Composer
import app.compose.ComposeInternals.updateChangedFlags
import app.earnings.EarningsData
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import ui.offer.OfferUiSupport

/*
 * Restart lambdas of OfferComposables' dialogs, rows and screens: the recompose scope reruns the
 * composable with the same arguments.
 */

/**
 * Reruns CostEntryDialog (data, model key, currency, onSave, onDismiss) or, for [group] 2,
 * MainScreen (settings, profiles, locked-until, onExit, onDisarm).
 */
class ComposableRestart(
    private val a: Any?, private val b: Any?, private val c: Any?, private val d: Any?, private val e: Any?,
    private val changed: Int, private val group: Int,
) : (Composer, Int) -> Unit {
    constructor(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, changed: Int) : this(a, b, c, d, e, changed, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, force: Int) {
        val flags = updateChangedFlags(changed or 1)
        if (group == 2) {
            OfferUiSupport.MainScreen(
                a as SettingsRepository, b as ProfileRepository, c as Long?, d as Function0<*>, e as Function0<*>, composer, flags
            )
        } else {
            OfferUiSupport.CostEntryDialog(
                a as EarningsData, b as String?, c as String, d as Function3<Any?, Any?, Any?, Any?>, e as Function0<*>,
                composer, flags
            )
        }
    }
}

/** Reruns SwitchRow ([group] 0) or CheckboxRow ([group] 1). */
class OptionRowRestart(
    private val label: String, private val checked: Boolean, private val onCheckedChange: Function1<Any?, Any?>,
    private val changed: Int, private val group: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        val flags = updateChangedFlags(changed or 1)
        if (group == 0) {
            OfferUiSupport.SwitchRow(label, checked, onCheckedChange, composer, flags)
        } else {
            OfferUiSupport.CheckboxRow(label, checked, onCheckedChange, composer, flags)
        }
    }
}
