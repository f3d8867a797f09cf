package app.ride

import app.decline.FeatureChange

/** Orders readiness changes oldest first (kinds 4 and 6 both sort by the change time). */
class EntryOrder(val kind: Int) : Comparator<FeatureChange> {
    override fun compare(a: FeatureChange, b: FeatureChange): Int = a.atMs.compareTo(b.atMs)
}
