package app.common

import app.offers.OfferHandler

/** Hands a request's answer to [handler] as its call [kind] (app.ui.AppHelpers.launchAction's callback). */
class CallbackAdapter(private val handler: OfferHandler, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) = handler.onResult(kind, result)
}
