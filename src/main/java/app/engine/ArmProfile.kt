package app.engine

import app.offer.OfferContent

/** A profile the arm path knows: its [role] and the overlay [content] shown for it (AlertOverlay). */
data class ArmProfile(val role: Role, val content: OfferContent)
