package screens

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/** Small helpers of the offer screens (OfferComposables), called with an explicit composer. */
object UiUtils {
    /** Throws NullPointerException with [message] when [value] is null (Preconditions.checkNotNull). */
    @JvmStatic
    fun <T : Any> requireNonNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

    /**
     * The context's resources, read in composition on [composer] (compose-ui's resources(): the
     * configuration is read too, so a configuration change recomposes the caller).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun resources(composer: Composer): Resources {
        val body: @Composable () -> Resources = {
            LocalConfiguration.current
            LocalContext.current.resources
        }
        return (body as (Composer, Int) -> Resources)(composer, 0)
    }

    /** The stored account session's token: the account id the account calls send (X-RS-Account). */
    @JvmStatic
    fun readSessionToken(context: android.content.Context): String? =
        context.applicationContext.getSharedPreferences("rs_network_session", 0).getString("accountId", null)

    /** The day of [ms] in [zone], in [locale]'s medium date form (the PDF report's "Today, <date>"). */
    fun formatDate(ms: Long, zone: java.time.ZoneId, locale: java.util.Locale): String =
        java.time.Instant.ofEpochMilli(ms).atZone(zone)
            .format(java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.MEDIUM).withLocale(locale))
}
