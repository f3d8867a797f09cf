package app.ui

import app.offer.OfferPill

/**
 * Equality for rows compares the list's current contents, and the list is mutable.
 */
data class Alert(
    val pill: OfferPill,
    val pillText: String,
    val fare: String,
    val product: String?,
    val note: String?,
    val rows: ArrayList<String>,
    val notificationId: Int,
    val range: String?,
)
