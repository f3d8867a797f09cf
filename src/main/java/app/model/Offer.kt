package app.model

/** The parsed offer, under the name the ride cards import. */
typealias Offer = app.earnings.parse.Offer
