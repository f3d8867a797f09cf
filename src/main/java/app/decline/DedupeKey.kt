package app.decline

/** The key [DedupeGate] remembers an offer by: its [DuplicateFilter.fingerprint]. */
typealias DedupeKey = String
