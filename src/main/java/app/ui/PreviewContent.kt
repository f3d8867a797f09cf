/*
 * Wraps Contents as a ContentState with a shorter custom toString.
 */
package app.ui

import app.ride.Contents

data class PreviewContent(val contents: Contents) : ContentState {
    override fun toString(): String = "Preview(contents=$contents)"
}
