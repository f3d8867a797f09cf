package app.offer

import android.content.Context
import app.decline.OfferProcessor
import app.earnings.parse.OfferTextParser
import app.ride.SettingsRepository
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.OfferAccessibilityService
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.first

/**
 * Takes the text read from screen pixels (capture frames, manual pixel captures) into the offer
 * pipeline: a frame that holds an offer card is parsed and processed once; the same card on the
 * following frames is not handed on again until a frame without it.
 */
object OfferSampler {
    /** Ids of the frames sent to recognition. */
    val nextId = AtomicLong(0L)

    /** Text of the last card handed on, and the source it was read from. */
    @Volatile var lastCandidate: String? = null
    @Volatile var lastSource: String? = null

    /**
     * Hands [texts] (lines in screen order) read from frame [frameId] by [source] on; returns
     * the pipeline's status line, or null when the frame held no new offer.
     */
    suspend fun onFrame(context: Context, texts: List<String>, frameId: Int, source: String): String? {
        if (texts.isEmpty()) return null
        val looksLikeOffer = OfferTextParser.hasValidDistanceLayout(texts)
        if (!looksLikeOffer) {
            lastCandidate = null
            return null
        }
        val key = texts.joinToString("\n")
        if (key == lastCandidate) return null
        lastCandidate = key
        lastSource = source
        if (DebugLog.capturing) DebugLog.writeCapture(context, "OCR FRAME #$frameId source=$source looksLikeOffer=true", texts, true)

        val settings = SettingsRepository(context).settings.first()
        val offer = OfferTextParser.parseOffer(
            items = texts,
            logger = if (EvLogger.enabled) ({ message: String -> EvLogger.log(message) }) else null,
            region = settings.region(),
        ) ?: return null
        val fix = LocationService.sharedState.value
        val result = OfferProcessor.processOffer(
            context = context,
            offer = offer,
            settings = settings,
            source = source,
            latitude = fix?.lat,
            longitude = fix?.lng,
            navigationSource = "$source#$frameId",
        )
        OfferAccessibilityService.pendingText.accept(result)
        return result
    }
}
