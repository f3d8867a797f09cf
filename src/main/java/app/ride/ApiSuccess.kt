package app.ride

/** A successful backend call ([MirrorResult.Success]) under the name the Explore loaders give it. */
typealias ApiSuccess = MirrorResult.Success<*>

/** A 400 naming the refused field ([MirrorResult.InvalidField]). */
typealias InvalidField = MirrorResult.InvalidField

/** [MirrorResult.Success], as the feature request's send ([app.ui.MarketLoader]) checks it. */
typealias Success = MirrorResult.Success<*>
