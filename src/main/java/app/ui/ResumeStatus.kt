package app.ui

import android.content.Context
import app.ride.LifecycleWatchdog

/** [OfferScreens]'s page titles ([pageLabels]), as [ListLoader2] reads them. */
internal val OfferScreens.pageLabels: List<Pair<Int, Int>> get() = app.ui.pageLabels

/**
 * The status [LifecycleCallbackObserver] (kind 0) reads again on every resume: whether the app is
 * exempt from battery optimization ([LifecycleWatchdog.isBatteryExempt]), which the driver changes
 * in the system's settings while the app is paused.
 */
fun queryStatus(context: Context): Boolean? = LifecycleWatchdog.isBatteryExempt(context)
