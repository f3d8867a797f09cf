package app.model

import app.stats.Category
import app.stats.CategoryCounter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Live figures the settings cards show. */
object StatsSources {
    private val counters = MutableStateFlow<Map<Category, CategoryCounter>>(emptyMap())

    /** Speed warnings of this run, per road class. */
    val categoryCounters: StateFlow<Map<Category, CategoryCounter>> get() = counters

    /** Counts a speed warning on a road of [category] at [atMs]. */
    fun recordWarning(category: Category, atMs: Long) {
        counters.update { map -> map + (category to (map[category] ?: CategoryCounter(category)).add(atMs)) }
    }
}
