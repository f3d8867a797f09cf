package io.sentry.config

import com.galletia.ridesentinel.data.AppDb

/** The engine-vs-you tally ([a_2.f0]) under the top-level name RideLoader imports. */
suspend fun f0(db: AppDb) = a_2.f0(db)

/** The colour of what the app did with an offer (its verdict pill's tone), for the trip card's dot. */
fun m0(action: app.ui.RideAction): androidx.compose.ui.graphics.Color = when (action) {
    app.offer.PillTone.TAKE -> app.theme.Palette.positive
    app.offer.PillTone.PASS -> app.theme.Palette.negative
    app.offer.PillTone.YOUR_CALL -> app.theme.Palette.caution
    app.offer.PillTone.PREVIEW -> app.theme.Palette.brand
}

/** The round marker ([a_2.p]) under the top-level name the trip card imports. */
@androidx.compose.runtime.Composable
fun p(color: androidx.compose.ui.graphics.Color, size: androidx.compose.ui.unit.Dp) = a_2.p(color, size)

/** How long ago [at] was at [now] ([a_2.O]), read on the current composer. */
@androidx.compose.runtime.Composable
fun O(at: Long?, now: Long): String = a_2.O(at, now, androidx.compose.runtime.currentComposer)
