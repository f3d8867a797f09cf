/*
 * Pairs a backup error code with detail text as a Refusal.
 */
package app.ui

import app.ride.BackupErrorCode

data class Refused(
    val problem: BackupErrorCode,
    val detail: String) : Refusal
