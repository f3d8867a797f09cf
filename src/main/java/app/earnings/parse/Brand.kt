package app.earnings.parse

import app.ordering.ExpenseCategory

/** A `needle` substring with the vendor name and category it maps to. */
data class Brand(
    val needle: String,
    val vendorName: String,
    val category: ExpenseCategory,
)
