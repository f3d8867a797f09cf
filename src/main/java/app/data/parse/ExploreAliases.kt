package app.data.parse

import android.content.Context
import app.ride.ExploreRepository

/** R8's one-argument form of [ExploreRepository.loadCities]: no client given, the default one is used. */
internal fun ExploreRepository.loadCities(context: Context) = loadCities(context, null)
