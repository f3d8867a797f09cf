package app.offer

import app.decline.ActionCallback
import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * Coroutine body that runs [ReportButtonTapper.mapReport] for [service] and returns its result.
 */
private suspend fun CaptureCoroutine(service: OfferAccessibilityService, callback: ActionCallback) =
    ReportButtonTapper(service).mapReport(callback)
