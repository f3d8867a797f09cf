package app.ui

import app.earnings.EntrySource

/**
 * Today's earnings summary (DailyStatsLoader): the amount in the market's currency units, and the
 * highest-ordinal source among today's entries. Both are null when nothing was earned or entered.
 */
internal data class DailyStats(
    val amount: Double?,
    val source: EntrySource?,
)
