/*
 * Acts as a two-argument callback with two unrelated jobs, picked by kind. Kind 0 takes a list of
 * ids and a Boolean and builds an ApplyTask from its stored controller, strings, state holder and
 * locale. It then hands that task to Snackbars.launchWithMessages along with its coroutine scope
 * and message strings. Kind 1 treats the first argument as a composer and passes its stored
 * UiState, Config, nine Function0 values and host to io.sentry.config.a_2.l.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import app.ui.Controller
import domain.Config
import domain.UiState
import java.util.Locale
import M.R4_2
import tasks.Snackbars
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import app.compose.*
import kotlinx.coroutines.CoroutineScope

/**
 * Two callbacks share this class: kind 0 comes from the first constructor and kind 1 from the
 * second. In kind 1 the field names don't describe their contents; for example, token holds a
 * Config and locale a Function0. Each branch casts to the types its constructor took.
 */
class ScreenLambda : Function2<Any?, Any?, Any?> {
  val kind: Int
  val session: Any
  val token: Any
  /**
   * The only field with a fixed type. Both branches pass it on unchanged: into ApplyTask and
   * launchWithMessages in kind 0, and into io.sentry.config.a_2.l in kind 1.
   */
  val host: R4_2
  val client: Any
  val stateHolder: Any
  val locale: Any
  val caption: Any
  val scope: Any
  val prefix: Any
  val suffix: Any
  val navigator: Any
  val listener: Any

  constructor(
    session: Controller,
    token: String,
    host: R4_2,
    client: String,
    stateHolder: P.f0_2,
    locale: Locale,
    caption: String,
    scope: CoroutineScope,
    prefix: String,
    suffix: String,
    navigator: String,
    listener: String
  ) {
    this.kind = 0
    this.session = session
    this.token = token
    this.host = host
    this.client = client
    this.stateHolder = stateHolder
    this.locale = locale
    this.caption = caption
    this.scope = scope
    this.prefix = prefix
    this.suffix = suffix
    this.navigator = navigator
    this.listener = listener
  }

  /**
   * Nine parameters are Function0 values. Kind 1 casts each field back to Function0 and passes
   * them in their stored order, except scope, which goes in after host.
   */
  constructor(
    session: UiState,
    token: Config,
    client: Function0<*>,
    caption: Function0<*>,
    prefix: Function0<*>,
    suffix: Function0<*>,
    navigator: Function0<*>,
    listener: Function0<*>,
    stateHolder: Function0<*>,
    locale: Function0<*>,
    host: R4_2,
    scope: Function0<*>,
    flags: Int
  ) {
    this.kind = 1
    this.session = session
    this.token = token
    this.client = client
    this.caption = caption
    this.prefix = prefix
    this.suffix = suffix
    this.navigator = navigator
    this.listener = listener
    this.stateHolder = stateHolder
    this.locale = locale
    this.host = host
    this.scope = scope
  }

  override fun invoke(first: Any?, second: Any?): Any? {
    when (kind) {
      0 -> {
        val ids = first as List<*>
        val checked = second as Boolean
        val localeValue = locale as Locale
        val captionText = caption as String
        val controller = session as Controller
        val tokenText = token as String
        val snackbarHost = host
        val clientText = client as String
        val state = stateHolder as P.f0_2
        // A new ApplyTask is built on each call, so it carries that call's ids and checked value.
        // Its last argument is null.
        val task = ApplyTask(controller, ids, checked, tokenText, snackbarHost, clientText, state, localeValue, captionText, null)
        val navigatorText = navigator as String
        val listenerText = listener as String
        // Every field is cast back to the type the first constructor gave it, so this branch needs
        // an instance from that constructor.
        Snackbars.launchWithMessages(scope as CoroutineScope, snackbarHost, prefix as String, suffix as String, navigatorText,
          listenerText, task)
        return Unit
      }
      else -> {
        // second is not read in this branch, and first must be a P.p_2.
        val composer = first as P.p_2
        // The last argument to io.sentry.config.a_2.l is recomputed by P.d_2.d0(1) on every call.
        val updatedFlags = P.d_2.d0(1)
        val snackbarHost = host
        val onLast = scope as Function0<*>
        io.sentry.config.a_2.l(session as UiState, token as Config, client as Function0<*>, caption as Function0<*>,
          prefix as Function0<*>, suffix as Function0<*>, navigator as Function0<*>, listener as Function0<*>, stateHolder as Function0<*>,
          locale as Function0<*>, snackbarHost, onLast, composer, updatedFlags)
        return Unit
      }
    }
  }
}
