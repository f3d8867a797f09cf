package app.offer

import app.earnings.parse.Offer

/**
 * capturedAtMs is in milliseconds; actionSignature and acceptButton may be null.
 */
data class PendingAction(val offer: Offer, val actionSignature: String?, val acceptButton: Pair<Int, Int>?, val capturedAtMs: Long)
