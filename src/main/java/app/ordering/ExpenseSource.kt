package app.ordering

/**
 * How an expense was recorded: typed in by the driver, or read from a receipt image. Stored by
 * [name] in the expenses table.
 */
enum class ExpenseSource {
    MANUAL,
    RECEIPT;

    companion object {
        /** Every source, in declaration order. */
        @JvmField
        val all: List<ExpenseSource> = entries.toList()
    }
}
