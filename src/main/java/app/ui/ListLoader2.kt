package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import app.city.SavedCity
import app.ride.ExploreRepository

/** Produces the number of cached entries for the selected city, or null when none is selected or nothing is stored. */
internal fun ListLoader2(selected: MutableState<SavedCity?>): suspend ProduceStateScope<Int?>.() -> Unit = {
  val context = OfferScreens.pageLabels
  val contextHub = selected.value
  if (contextHub == null) {
    // Without a selection, clear the count so an earlier city's total isn't shown.
    value = null
  } else {
    val contexter1 = ExploreRepository.fetchJson(contextHub.id)
    // A null fetch result yields null, not zero.
    value = contexter1?.size
  }
}
