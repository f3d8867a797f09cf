package app.offer

import app.ride.ItemField

/** One row: a field with its label and value. */
data class Row(val field: ItemField, val label: String, val value: String)
