package app.ride

/**
 * Running tally of one trip's rows in the payments files: fare and tip totals in 1/10,000 of the
 * currency unit, the earliest row time (Long.MAX_VALUE until a time is read), and whether any row
 * marked the trip as a delivery or as cancelled.
 */
internal class PaymentGroup {
    var fareTotal: Long = 0
    var tipTotal: Long = 0
    var earliestMs: Long = Long.MAX_VALUE
    var delivery: Boolean = false
    var cancelled: Boolean = false
}
