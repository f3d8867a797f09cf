package app.model

import app.stats.Category
import app.stats.CategoryCounter
import kotlinx.coroutines.flow.MutableStateFlow

/** Live figures the settings cards show. */
object StatsSources {
    /** Speed warnings of this run, per road class (none counted until the speed tracker reports them). */
    val categoryCounters: MutableStateFlow<Map<Category, CategoryCounter>> = MutableStateFlow(emptyMap())
}
