package store

/**
 * What the map-report block shows (app/actions/ReportSectionLambda.kt kind 1): whether this phone
 * shares its map reports ([enabled], the `map_reports_share` setting) and the stored offer
 * captures that can be replayed ([replayOptions], their headers, see [TestReplayRepository]).
 */
data class ReporterSettings(val enabled: Boolean, val replayOptions: List<String>)
