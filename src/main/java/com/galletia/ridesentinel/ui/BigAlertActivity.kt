/*
 * Full-screen alert activity that wakes the screen, shows over the lock screen and renders the
 * alert parsed from its intent, replacing it when later intents arrive. A weak static reference
 * and a shared visible flag expose the live instance and whether it is on screen.
 */
package com.galletia.ridesentinel.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import java.lang.ref.WeakReference
import app.ui.AlertWindowHelper
import app.ui.AlertRecord
import app.ride.SettingsRepository

class BigAlertActivity : ComponentActivity() {
  companion object {
    @Volatile var instance: WeakReference<BigAlertActivity>? = null

    @Volatile var visible = false
  }

  val currentAlert = mutableStateOf<AlertRecord?>(null)
  val alertVersion = mutableStateOf(0)

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    instance = WeakReference(this)
    if (Build.VERSION.SDK_INT >= 27) {
      AlertWindowHelper.showOverLockScreen(this)
      AlertWindowHelper.turnScreenOn(this)
    } else {
      @Suppress("DEPRECATION")
      window.addFlags(
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
          WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
      )
    }
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    // Without a parsable alert the activity closes before any content is set.
    val alert = parseAlertIntent(intent)
    if (alert == null) {
      finish()
      return
    }

    currentAlert.value = alert
    val repo = SettingsRepository(applicationContext)
    setContent {
      BigAlertScreen(repo, this)
    }
  }

  override fun onDestroy() {
    // The reference is cleared only if it still points here, so a newer instance that already
    // registered itself keeps its entry.
    if (instance?.get() == this) instance = null
    super.onDestroy()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    val alert = parseAlertIntent(intent) ?: return
    currentAlert.value = alert
    // mutableStateOf ignores an equal value, so the counter, e.g. 0 to 1, makes every new intent a
    // visible change even when the record equals the previous one.
    alertVersion.value += 1
  }

  override fun onStart() {
    super.onStart()
    visible = true
  }

  override fun onStop() {
    visible = false
    super.onStop()
  }
}
