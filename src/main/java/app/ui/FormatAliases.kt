package app.ui

import app.market.Market
import app.market.MarketRegistry
import app.market.TextWalker
import app.ride.SettingsRepository
import app.ride.Thresholds

// Alias layer for the small formatter and settings fragments of app.ui: the names they call,
// each forwarding to the function it stands for.

/** Distance in km, shown in the current market's unit ([TextWalker.formatDistance]). */
internal fun fmtKm(value: Double): String = TextWalker.formatDistance(value)

/** Amount per hour in the current market ([TextWalker.formatRate]). */
internal fun fmtPerHour(value: Double): String = TextWalker.formatRate(value)

/** Amount per km, shown per the current market's unit ([TextWalker.formatPerDistance]). */
internal fun fmtPerKm(value: Double): String = TextWalker.formatPerDistance(value)

// R8's default-argument form of TextWalker.formatFare (also seen as formatMoney and
// formatFareDefault): a null market or mask bit 2 takes the current market, mask bit 4 the
// default of 2 decimals.
internal fun TextWalker.formatFare(value: Double, market: Market?, decimals: Int, mask: Int): String =
    formatFare(
        value,
        if (mask and 2 != 0 || market == null) MarketRegistry.currentMarket else market,
        if (mask and 4 != 0) 2 else decimals,
    )

internal fun TextWalker.formatMoney(value: Double, market: Market?, decimals: Int, mask: Int): String =
    formatFare(value, market, decimals, mask)

internal fun TextWalker.formatFareDefault(value: Double, market: Market?, decimals: Int, mask: Int): String =
    formatFare(value, market, decimals, mask)

/** R8's default-argument form of [TextWalker.formatPerDistance]: mask bit 2 or a null market takes the current one. */
internal fun TextWalker.formatPerDistance(value: Double, market: Market?, mask: Int): String =
    formatPerDistance(value, if (mask and 2 != 0 || market == null) MarketRegistry.currentMarket else market)

/** [SettingsRepository.collectSettings] with its transform erased to a plain Function1, as R8 left the callers. */
internal suspend fun SettingsRepository.collectSettings(block: (Any?) -> Any?): Thresholds =
    collectSettings { block(it) as Thresholds }

/** Points, rounded to whole points with a plus sign ("+13 pts"): [BonusFormatter], the points formatter of the tree. */
internal fun fmtPoints(value: Double): String = BonusFormatter(value)

/** [fmtPoints] under the name `PointsFormatter` calls. */
internal fun formatPoints(value: Double): String = fmtPoints(value)
