package app.earnings

/** Result of a tolerant decode: the data we could read + a count of skipped rows. */
data class Decoded(val data: EarningsData, val skippedRows: Int)
