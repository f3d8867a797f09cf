package app.ride

import app.speed.TileStatus

/** Failed result: its outcome and an optional delay before retrying. */
internal data class TileFailed(
    val outcome: TileStatus,
    val retryAfterMs: Long? = null,
) : Outcome
