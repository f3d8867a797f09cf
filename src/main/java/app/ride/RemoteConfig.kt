/*
 * Immutable snapshot of fetched configuration; version fields and notes may be null.
 */
package app.ride

data class RemoteConfig(
    val minSupportedVersionCode: Int?,
    val latestVersion: String?,
    val teslaEnabled: Boolean,
    val paymentsEnabled: Boolean,
    val fetchedAtMs: Long,
    val notes: ReleaseNotes?,
)
