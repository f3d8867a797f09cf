/*
 * Supplies one of the activity's ViewModel inputs on demand: kind 0 gives the factory, 1 the
 * store, and any other value the creation extras.
 */
package app.ui

import com.galletia.ridesentinel.ui.RestoreActivity

class RestoreActivityAccessor(
    val activity: RestoreActivity,
    val kind: Int
) : () -> Any? {
    @Override
    override fun invoke(): Any? = when (this.kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
