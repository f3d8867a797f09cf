package com.galletia.ridesentinel.data

/**
 * The note the server sends with the remote config (`/api/config` "notes"), as ConfigCheckJob
 * stored it: its [version], the text per language code, and when it was fetched.
 */
data class SignedNote(val version: String, val text: Map<String, String>, val fetchedAtMs: Long) {
    /** The note as the hub shows it: in the device language, and whether it was marked seen. */
    data class Info(val version: String, val text: String, val fetchedAtMs: Long, val seen: Boolean)
}
