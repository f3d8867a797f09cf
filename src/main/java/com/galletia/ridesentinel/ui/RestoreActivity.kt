/*
 * Passes an incoming URI to RestoreViewModel, which keeps the restore state across recreation, and
 * shows RestoreScreen. The first intent's URI is opened once, later intents only in the idle or
 * error state, and a shared stream extra takes precedence over intent data.
 */
package com.galletia.ridesentinel.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import screens.RestoreErrorState
import screens.RestoreIdleState
import screens.RestoreViewModel
import screens.state
import app.ride.SettingsRepository

/**
 * Shows the restore screen for a URI sent to the app (ACTION_SEND stream) or passed as intent data.
 */
class RestoreActivity : ComponentActivity() {
  private val viewModel: RestoreViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Skipped once the view model reports initialUriHandled, so a configuration change does not
    // reopen the same URI; a null URI is still passed when the intent has none.
    if (!viewModel.initialUriHandled) viewModel.openUri(pickInterestingIntentUri(intent))
    val repo = SettingsRepository(this)
    setContent { RestoreScreen(repo, this) }
    // Touches are dropped while another window covers this one.
    window.decorView.filterTouchesWhenObscured = true
  }

  /**
   * Hands a URI from a new intent on only while the restore state accepts one.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // The new intent replaces getIntent() even when its URI is ignored.
    setIntent(intent)
    val newUri = pickInterestingIntentUri(intent)
    val current = viewModel.state.value
    if (current is RestoreIdleState || current is RestoreErrorState) {
      viewModel.openUri(newUri)
    }
  }

  private fun pickInterestingIntentUri(intent: Intent?): Uri? {
    if (intent == null) return null
    // A SEND intent yields only its stream extra, never its data; a missing extra or one that is
    // not a Uri gives null.
    if (intent.action == "android.intent.action.SEND") {
      return if (Build.VERSION.SDK_INT >= 33) {
        intent.getParcelableExtra("android.intent.extra.STREAM", Uri::class.java)
      } else {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<Parcelable>("android.intent.extra.STREAM") as? Uri
      }
    }
    return intent.data
  }
}
