package com.galletia.ridesentinel.work

import app.ride.Thresholds

/** [Thresholds.autoTuneEnabled], the auto-tune toggle, under the name the worker reads. */
internal val Thresholds.autoTune: Boolean get() = autoTuneEnabled
