/*
 * Pairs a platform bucket with an amount in cents and a share.
 */
package app.actions

import app.earnings.Bucket

data class PlatformBar(val platform: Bucket, val cents: Long, val share: Double)
