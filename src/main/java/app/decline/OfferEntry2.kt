/*
 * Pairs a parsed offer with the Long time value atMs.
 */
package app.decline

import app.earnings.parse.Offer

data class Entry(val offer: Offer, val atMs: Long)
