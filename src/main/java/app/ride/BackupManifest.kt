package app.ride

/** Backup manifest: producing app and package, format and app versions, export time. */
data class BackupManifest(
    val app: String,
    val packageName: String?,
    val formatVersion: Int,
    val appVersion: String,
    val exportedAt: String,
)
