/*
 * Main screen activity: it applies a saved language on older Android versions, routes deep links
 * and intent actions from launch and new intents, registers the screen capture, location and
 * update install launchers, and renders MainScreenContent. Picture-in-picture behaviour depends on
 * pipStyle, fed from the settings mini window mode, together with inPictureInPicture and
 * MiniWindowSettings. Leaving the app either enters system PiP or shows the pinned window, and
 * onResume hides that window again.
 */
package com.galletia.ridesentinel.ui

import androidx.activity.result.contract.ActivityResultContracts
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import app.ui.MainActivityResultCallback
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.launch
import java.util.Locale
import common.PipAction
import app.account.DeepLinkHandler
import app.telemetry.ReportingSupervisor
import app.decline.ArmState
import app.ui.HealthIntentHelper
import app.ui.LanguageStore
import screens.MiniWindowSettings
import app.ride.MiniWindowMode
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import app.offer.AppStateHolder
import app.offer.FlowHolder
import app.offer.TeslaOAuthCallback

class MainActivity : ComponentActivity() {
  /**
   * Read lazily on first use; the PiP calls made here are guarded by it, so none are made on
   * devices without the feature.
   */
  private val pipSupported by lazy {
    packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
  }

  /**
   * Null until onCreate registers the screen capture launcher; invoking it opens the system
   * capture consent, whose result goes to handleProjectionResult.
   */
  var projectionLauncher: (() -> Unit)? = null

  private val pipStyleState = mutableStateOf(false)
  @Volatile var pipStyle = MiniWindowMode.ANDROID_PIP

  @Volatile var inPictureInPicture = false

  /** Set while a location permission request is out; its result starts the location service. */
  var pendingLocationStart = false
  /**
   * Delegates to pendingLocationStart, so both names read and write the same flag.
   */
  var awaitingLocationPermission: Boolean by this::pendingLocationStart

  /** The location permission request (ActionLambda3 row 24); its result is MainActivityResultCallback kind 2. */
  var locationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null

  /** The screen capture consent's result: on RESULT_OK the capture service starts with it. */
  fun handleProjectionResult(result: ActivityResult) = MainActivityResultCallback(0, this).onActivityResult(result)

  override fun attachBaseContext(newBase: Context) {
    var ctx = newBase
    // From Android 13 this override leaves the context unchanged. Example: a saved tag of "ar"
    // gives an Arabic locale with right-to-left layout, while a missing tag or a failing read
    // keeps newBase.
    if (Build.VERSION.SDK_INT < 33) {
      val tag = runCatching { LanguageStore.getSavedLanguageTag(ctx) }.getOrNull()
      if (tag != null) {
        val locale = Locale.forLanguageTag(tag)
        val config = Configuration(ctx.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)

        ctx = ctx.createConfigurationContext(config)
      }
    }

    super.attachBaseContext(ctx)
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    // Restores the PiP state after recreation, since onPictureInPictureModeChanged only reports
    // later changes.
    pipStyleState.value = pipSupported && isInPictureInPictureMode
    val isFirstLaunch = bundle == null

    // Skip deep links replayed when the activity is relaunched from history.
    if (isFirstLaunch && ((getIntent()?.flags ?: 0) and 0x100000) == 0) {
      handleDeepLink(getIntent())
    }

    // When the companion handleDeepLink consumed a callback it cleared the intent data, so
    // DeepLinkHandler sees the intent without it.
    DeepLinkHandler.handleDeepLink(this, getIntent(), isFirstLaunch)

    HealthIntentHelper.handleOpenExtra(getIntent(), isFirstLaunch)

    // Actions run only on a fresh launch, so a recreated activity does not repeat them.
    if (isFirstLaunch) {
      handleIntentAction(getIntent())
    }

    val repo = SettingsRepository(this)
    val profileRepo = ProfileRepository(this)
    lifecycleScope.launch {
      // Collects for the lifecycle scope; each emitted mode replaces pipStyle and reapplies the
      // PiP params.
      repo.miniWindowMode.collect { mode ->
        pipStyle = mode
        updatePipParams()
      }
    }

    val mgr = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    // All launchers are registered inside onCreate, because AndroidX requires registration before
    // the activity is started.
    val requestProjection = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleProjectionResult(it) }
    projectionLauncher = { requestProjection.launch(mgr.createScreenCaptureIntent()) }

    locationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
      MainActivityResultCallback(2, this).onActivityResult(it)
    }

    val requestNotifications = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    val requestUpdateInstall = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
      if (result.resultCode == -1) ActivityResultsHelper.onSuccess()
    }

    // The notification permission is requested only from API 33 and only while not yet granted;
    // its result is ignored.
    if (Build.VERSION.SDK_INT >= 33 &&
      ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") !=
        PackageManager.PERMISSION_GRANTED
    ) {
      requestNotifications.launch("android.permission.POST_NOTIFICATIONS")
    }

    setContent {
      MainScreenContent(
        repo = repo,
        activity = this,
        profileRepo = profileRepo,
        updateInstallLauncher = requestUpdateInstall,
      )
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    handleDeepLink(intent)
    DeepLinkHandler.handleDeepLink(this, intent, true)
    HealthIntentHelper.handleOpenExtra(intent, true)
    handleIntentAction(intent)
  }

  override fun onResume() {
    super.onResume()
    // Returning to the foreground hides the pinned window that onUserLeaveHint may have shown.
    OfferAccessibilityService.showPinnedWindow.value = false
    ReportingSupervisor.onResume(this)
  }

  override fun onPictureInPictureModeChanged(
    isInPip: Boolean,
    newConfig: Configuration
  ) {
    super.onPictureInPictureModeChanged(isInPip, newConfig)
    // updatePipParams computes auto-enter as false while in PiP, so auto-enter is switched off
    // during PiP and can come back after leaving it.
    pipStyleState.value = isInPip
    updatePipParams()
  }

  override fun onUserLeaveHint() {
    super.onUserLeaveHint()
    // Example: with inPictureInPicture and the mini window both on, PINNED_TOP shows the pinned
    // window and any other style enters system PiP; if either is off nothing happens.
    val action =
      if (!inPictureInPicture || !MiniWindowSettings.enabled.value) {
        PipAction.NONE
      } else if (pipStyle == MiniWindowMode.PINNED_TOP) {
        PipAction.PINNED
      } else {
        PipAction.SYSTEM_PIP
      }

    when (action) {
      PipAction.NONE -> {}
      PipAction.PINNED -> {
        OfferAccessibilityService.showPinnedWindow.value = true
      }
      PipAction.SYSTEM_PIP -> {
        if (pipSupported &&
          inPictureInPicture &&
          MiniWindowSettings.enabled.value &&
          !isInPictureInPictureMode
        ) {
          // Params are built without auto-enter because PiP is entered explicitly here; a failure
          // to enter is swallowed.
          runCatching { enterPictureInPictureMode(buildPipParams(false)) }
        }
      }
    }
  }

  private fun updatePipParams() {
    if (pipSupported) {
      // Auto-enter is offered only when not already in PiP, with inPictureInPicture and the mini
      // window on and a style other than PINNED_TOP, which uses the pinned window instead.
      val canAutoEnter =
        !isInPictureInPictureMode && inPictureInPicture && MiniWindowSettings.enabled.value &&
          pipStyle != MiniWindowMode.PINNED_TOP

      runCatching { setPictureInPictureParams(buildPipParams(canAutoEnter)) }
    }
  }

  companion object {
    fun handleDeepLink(intent: Intent?) {
      if (intent == null) return
      val data = intent.data ?: return
      // Only ridesentinel callback URIs on these two hosts with path /callback are handled;
      // anything else returns with the intent untouched.
      if (data.scheme == "ridesentinel" && data.host == "tesla" && data.path == "/callback") {
        val token = data.getQueryParameter("handoff")?.trim() ?: ""
        val errorParam = data.getQueryParameter("error")?.trim()
        // A blank error means none; any other value must match AppStateHolder.keyPattern or is
        // replaced by "unknown_error", so arbitrary text is not passed on.
        val error = if (errorParam.isNullOrEmpty()) null else if (AppStateHolder.keyPattern.matches(errorParam)) errorParam else "unknown_error"

        val flow = TeslaOAuthCallback(token, error)
        synchronized(AppStateHolder) {
          // The same non-blank handoff token is only delivered once.
          if (token.isNotBlank()) {
            if (token == AppStateHolder.cachedToken) return@synchronized
            AppStateHolder.cachedToken = token
          }
          // A blank token skips the dedupe and always publishes, e.g. a callback carrying only an
          // error.
          AppStateHolder.stateFlow.value = flow
        }
      } else if (data.scheme == "ridesentinel" && data.host == "smartcar" && data.path == "/callback") {
        val token = data.getQueryParameter("handoff")?.trim() ?: ""
        // This branch has no dedupe and keeps any error text, cut to 200 characters.
        val error = data.getQueryParameter("error")?.trim()?.take(200)
        FlowHolder.stateHolder.value = TeslaOAuthCallback(token, error)
      } else {
        return
      }

      // Clearing the data after a handled callback keeps the same intent from being processed
      // again.
      intent.data = null
    }

    fun handleIntentAction(intent: Intent?) {
      if (intent == null) return
      when (intent.action) {
        "com.galletia.ridesentinel.action.OPEN_ARM" -> {
          ArmState.openArmRequested.value = true
          // The action is cleared after handling so a later pass over the same intent does not
          // repeat it.
          intent.action = null
        }

        "com.galletia.ridesentinel.action.REARM_DECLINE" -> {
          // The token may be null when the extra is absent; the extra is removed after emitting so
          // it cannot be reused.
          ArmState.rearmDecline.tryEmit(
            intent.getStringExtra("com.galletia.ridesentinel.extra.REARM_TOKEN"),
          )

          intent.action = null
          intent.removeExtra("com.galletia.ridesentinel.extra.REARM_TOKEN")
        }
      }
    }

    fun buildPipParams(autoEnter: Boolean): PictureInPictureParams {
      // The aspect ratio is fixed at 3:4; auto-enter can only be set from API 31, so earlier
      // versions ignore autoEnter.
      val builder = PictureInPictureParams.Builder().setAspectRatio(Rational(3, 4))
      if (Build.VERSION.SDK_INT >= 31) {
        builder.setAutoEnterEnabled(autoEnter)
      }

      return builder.build()
    }
  }
}
