package app.speed

// SpeedLimitTracker reads the road-match, event and candidate types under these names.
typealias RoadMatch = SpeedMatch
typealias UnknownLimit = UnknownRoadClass
typealias LimitEvent = SpeedEvent
typealias EpisodeSummary = EpisodeClosed
typealias OverLimitWarning = Warn
typealias WayCandidate = RoadInfo

/** The way's limit in km/h; null for a way without a limit tag. */
val RoadInfo.kmh: Int? get() = speedLimit

val RoadInfo.distanceM: Double get() = distance

/** TileCodec builds a Way from the class ("c") and the limit ("kmh") of the tile's way. */
val Way.roadClass: String get() = ref

val Way.kmh: Int? get() = wayId
