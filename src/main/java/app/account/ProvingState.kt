/*
 * Holds proving progress as a ProofStatus value, which is imported as OfferComposables, with
 * equality on days, offers and spanShort. hashCode also mixes in 5 and 20, the needDays and
 * needOffers that toString prints. These are the same for every instance, so equal objects still
 * get equal hashes.
 */
package app.account

import app.account.ProofStatus as OfferComposables

class ProvingState(val days: Int, val offers: Int, val spanShort: Boolean) : OfferComposables() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProvingState) return false
        if (days != other.days) return false
        if (offers != other.offers) return false
        if (spanShort != other.spanShort) return false
        return true
    }

    override fun hashCode(): Int {
        var result = days.hashCode()
        result = 31 * result + offers.hashCode()
        result = 31 * result + 5.hashCode()
        result = 31 * result + 20.hashCode()
        result = 31 * result + spanShort.hashCode()
        return result
    }

    override fun toString(): String =
        "Proving(days=$days, offers=$offers, needDays=5, needOffers=20, spanShort=$spanShort)"
}
