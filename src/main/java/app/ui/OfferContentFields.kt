package app.ui

import app.offer.OfferContent
import app.offer.PillTone

// The names OfferDetailsContent reads an OfferContent by, each standing for the field SummaryFactory fills.

/** The verdict the pill's colour follows. */
val OfferContent.verdict: PillTone get() = pill

/** The pill's text (TAKE, PASS, YOUR CALL...). */
val OfferContent.verdictLabel: String get() = pillText

/** The fare, beside the pill. */
val OfferContent.headline: String get() = fare

/** The product (ride type), shown after the fare when the look includes it. */
val OfferContent.subtitle: String? get() = product

/** The short verdict lines of the collapsed card. */
val OfferContent.reasons: List<String> get() = lines

/** The status line (armed, test, range...) above the rows. */
val OfferContent.summary: String? get() = status

/** The reason the verdict gives (bold under the rows). */
val OfferContent.highlight: String? get() = reason

/** The your-call explanation under the rows. */
val OfferContent.footnote: String? get() = explanation

/** A card row's label (its first half). */
val Pair<String, String>.label: String get() = first

/** A card row's value (its second half). */
val Pair<String, String>.value: String get() = second
