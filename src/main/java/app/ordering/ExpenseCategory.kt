package app.ordering

/**
 * Kind of a vehicle expense. Stored by [name] in the expenses table and written by name to the
 * CSV export, so the names must not change; the picker lists the constants in this order.
 */
enum class ExpenseCategory {
    FUEL,
    CHARGING,
    PARKING,
    TOLL,
    WASH,
    MAINTENANCE,
    OTHER;

    companion object {
        /** Every category, in declaration order. */
        @JvmField
        val all: List<ExpenseCategory> = entries.toList()
    }
}
