package app.decline

import app.earnings.EntrySource

/**
 * Both fields are nullable, so a result may carry neither amount nor source.
 */
data class Result(val amount: Double?, val source: EntrySource?)
