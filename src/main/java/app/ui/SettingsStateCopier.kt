/*
 * Builds a Thresholds transform that switches one notification display field on or off through
 * DisplayFields.toggle and returns a copy in which only notifFields changes. It has the
 * (Thresholds) -> Thresholds shape that settings updates take.
 */
package app.ui

import app.ride.DisplayFields
import app.ride.ItemField
import app.ride.Thresholds

internal class SettingsStateCopier(
    private val kind: Int,
    private val filter: ItemField,
    private val enabled: Boolean,
) : Function1<Thresholds, Thresholds> {
    /** The field switch as the field list's callbacks build it. */
    constructor(filter: ItemField, enabled: Boolean, kind: Int) : this(kind, filter, enabled)

    override fun invoke(s: Thresholds): Thresholds {
        // Both kind values produce the same copy.
        return when (kind) {
            0 -> s.copy(
                notifFields = DisplayFields.toggle(s.notifFields, filter, enabled),
            )
            else -> s.copy(
                notifFields = DisplayFields.toggle(s.notifFields, filter, enabled),
            )
        }
    }
}
