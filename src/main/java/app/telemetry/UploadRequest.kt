package app.telemetry

/** One diagnostics upload: entries after [afterSeq], the session's [scope], and whether a person asked for it. */
class UploadRequest(val afterSeq: Long, val scope: String, val manual: Boolean)
