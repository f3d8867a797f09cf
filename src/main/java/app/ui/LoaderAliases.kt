package app.ui

import app.model.DataSource
import app.ride.ExploreRepository
import app.ride.OfferLogEntry
import com.galletia.ridesentinel.data.AppDb

/** A row of the offers table, under the name [LoadRecentRidesJob] gives it. */
typealias RideEntity = OfferLogEntry

/** The offers table's queries, under the name [LoadRecentRidesJob] (and DbMaintenanceJob's local) gives them. */
fun AppDb.rideDao() = offerDao()

/** No city to look the airport up for: [Load.Loading], as [loadWeekdayStats] gives it (OptionalValueLoader's name). */
val NoCity: Load<Nothing> get() = Idle

/** The airport could not be had: [Load.Error] with no cause, as [loadWeekdayStats] gives it (OptionalValueLoader's name). */
val NotFound: Load<Nothing> get() = Empty

/** The explore repository, as OptionalValueLoader reaches it. */
val ExploreRepository.instance: ExploreRepository get() = this

/** [DataSource.load], in the form [RunAndResetFlag] calls it. */
suspend fun DataSource.fetch() = load()
