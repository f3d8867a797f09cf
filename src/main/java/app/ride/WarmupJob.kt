/*
 * Initialises AppSupport's clock for the context, then sends a ServiceStateEmitter through the
 * checker's license API.
 */
package app.ride

import android.content.Context
import app.dispatch.ServiceStateEmitter

suspend fun warmupJob(context: Context, checker: LicenseChecker) {
    val alternateInstance = AppSupport.instance
    alternateInstance.initClock(context)
    checker.licenseApi.send(
        ServiceStateEmitter(
            context,
            7,
        ),
    )
}
