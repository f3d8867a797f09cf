package app.ui

import app.ride.DisplayFields
import app.ride.ItemField
import app.ride.Thresholds

private class SettingsStateCopier(
    private val kind: Int,
    private val filter: ItemField,
    private val enabled: Boolean,
) : Function1<Thresholds, Thresholds> {
    /**
     * Both kinds toggle filter in notifFields to enabled. copy keeps all other Thresholds fields
     * unchanged.
     */
    override fun invoke(s: Thresholds): Thresholds {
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
