package app.account

/**
 * Where the account stands in proving that its driver drives: [ProvingState] while the driving
 * days and offers are still short of what the network asks (5 days, 20 offers). R8 merged this
 * parent into `ui.offer.OfferComposables`; ProvingState names it under that name.
 */
sealed class ProofStatus
