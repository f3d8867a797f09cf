package app.earnings.parse

import app.offer.OfferAutomation

/** A label in the form trip states compare it ([OfferAutomation.normalizeLabel]). */
object LabelNormalizer {
    fun normalize(label: String): String? = OfferAutomation.normalizeLabel(label)
}
