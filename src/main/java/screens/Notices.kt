package screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.components.composeOn
import app.ui.LockedFeatureNotice

/** Notices as the lowered sections call them (app/actions/ReportSectionLambda.kt kind 1). */
object Notices {
    /** The locked-feature notice (the licence does not include the feature): (modifier). */
    fun lockedNotice(modifier: Modifier?, composer: Composer, changed: Int) =
        composeOn(composer) { LockedFeatureNotice(modifier ?: Modifier) }
}
