/*
 * One entry pairing an optional PermissionKind with a name, severity and detail text.
 */
package app.ui

import app.decline.PermissionState

internal data class HealthItem(
    val id: PermissionKind?,
    val rawName: String,
    val severity: PermissionState,
    val detail: String,
)
