/*
 * One setup card's data: string resources for title, reason and action, its required and done
 * flags, and callbacks. The secondary button is drawn only when secondaryRes is non-null.
 */
package app.ui

import androidx.annotation.StringRes

data class SetupStep(
    @param:StringRes val titleRes: Int,
    @param:StringRes val whyRes: Int,
    val required: Boolean,
    val done: Boolean,
    @param:StringRes val actionRes: Int,
    val onAction: () -> Unit,
    val enabled: Boolean = true,
    val doneDetail: String? = null,
    val note: String? = null,
    @param:StringRes val secondaryRes: Int? = null,
    val onSecondary: () -> Unit = {},
)
