/*
 * Loads TrafficEta with the application context, then returns its pauseUntilState value as a Long.
 */
package app.ui

import android.content.Context
import app.decline.TrafficEta

suspend fun InitTimestampJob(context: Context): Long {
    val applicationContext = context.applicationContext
    TrafficEta.load(applicationContext)
    return (TrafficEta.pauseUntilState.value as Number).toLong()
}
