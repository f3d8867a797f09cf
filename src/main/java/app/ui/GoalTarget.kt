package app.ui

import app.actions.FieldFormatter
import app.market.Market
import app.ride.SettingsRepository

/** A span of time from first to last ms, both inclusive ([app.decline.ShiftAdvisor.shiftWindow]). */
typealias DateRange = LongRange

/** The earnings goals the driver picks: per hour and per km. */
data class GoalTarget(val perHour: Double, val perKm: Double)

/** [GoalTarget] under the name [app.decline.FeatureMatcher] gives it. */
typealias Goals = GoalTarget

/** Stores the picked goals as the minimum per hour and per km. */
suspend fun SettingsRepository.setGoals(target: GoalTarget) =
    collectSettings { it.copy(minPerHour = target.perHour, minPerKm = target.perKm) }

/** Stores the picked market as the operating market. */
suspend fun SettingsRepository.updateCountry(market: Market) = collectSettings(FieldFormatter(market.id, 9))
