package app.advisor

import android.content.Context
import app.ride.AiAccess
import app.ride.LicenseClock
import app.ride.LicenseLogic
import app.ride.LicenseManager
import app.ride.Thresholds
import app.telemetry.TelemetryManager

/**
 * The route the licence and [settings] allow ([LicenseLogic.advisorMode]): the hosted service,
 * unless the driver chose their own key ([Thresholds.aiUseOwnKey]); the driver's Gemini key; or
 * none (locked, or a key still needed). The same inputs give the cached routing back.
 */
internal fun AiRouting.Companion.route(context: Context, settings: Thresholds): AiRouting {
    val licence = LicenseManager.current
    val ownKey = settings.geminiApiKey.trim()
    val mode = LicenseLogic.advisorMode(licence, settings.aiUseOwnKey, ownKey.isNotEmpty(), LicenseClock.provider())
    val installId = if (mode == AiAccess.HOSTED) TelemetryManager.getOrCreateInstallId(context) else null
    val cacheKey = listOf(mode, licence.key, installId, ownKey)
    synchronized(cache) {
        cache.get(cacheKey)?.let { return it }
        val transport = when (mode) {
            AiAccess.HOSTED -> GeminiProvider2(licence.key, installId)
            AiAccess.OWN_KEY -> GeminiProvider(ownKey)
            else -> null
        }
        return AiRouting(mode, transport).also { cache.put(cacheKey, it) }
    }
}

/** [route], under the name the decline report page calls. */
internal fun AiRouting.Companion.resolveRouting(context: Context, settings: Thresholds): AiRouting =
    route(context, settings)

/** [route], as the offers review page builds it: `AiRouting.factory.create(...)`. */
internal val AiRouting.Companion.factory: AiRoutingFactory get() = AiRoutingFactory

internal object AiRoutingFactory {
    fun create(context: Context, settings: Thresholds): AiRouting = AiRouting.route(context, settings)
}
