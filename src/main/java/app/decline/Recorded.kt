/*
 * Summary input wrapping one recorded date range as its result.
 */
package app.decline

data class Recorded(val result: DateRange) : SummaryInput
