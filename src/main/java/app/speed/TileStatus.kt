package app.speed

/** How one road-tile fetch went; [CooldownTracker.onFetchResult] sets the waits from it. */
enum class TileStatus { SUCCESS, SKIPPED, RATE_LIMITED, QUOTA_EXCEEDED, SERVER_ERROR, NO_DATA, FAILED }
