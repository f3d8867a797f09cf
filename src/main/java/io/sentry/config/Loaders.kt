package io.sentry.config

import com.galletia.ridesentinel.data.AppDb

/** The engine-vs-you tally ([a_2.f0]) under the top-level name RideLoader imports. */
suspend fun f0(db: AppDb) = a_2.f0(db)
