/*
 * Bundles many unrelated callback and factory roles into one class whose behavior depends on the
 * object held in delegate. Most methods cast delegate to the type their role needs, so an instance
 * only works for the roles that match how it was built. Menu callbacks forward to an overflow
 * presenter, animation methods forward to a motion or decay spec, and task listeners resume a
 * coroutine continuation. execute reschedules each transport context that has stored events, and
 * send posts a gzip-compressed JSON log batch and maps failures and redirects into response
 * objects. Status methods keep a state flow moving forward, and the companion holds process-wide
 * drive-event and driver-choice helpers.
 */
package app.transport.cct

import actionbar.OverflowPresenter
import actionbar.SubMenuCallback

import android.app.Application
import android.content.Context
import android.util.Log
import android.util.SparseArray

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.work.WorkManager

import animation.DecaySpec
import animation.Vector
import animation.VectorSpec
import animation.createAnimationState

import cct.CctBackend

import checks.Checks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

import driving.Diagnostics
import driving.DriveEvent
import driving.DriverChoice
import driving.DrivingMonitor

import encoding.EncodingException

import extras.CreationExtras
import extras.EmptyCreationExtras

import fragment.FragmentManager

import holder.ValueHolder

import inject.InstanceFactory
import inject.Provider

import io.sentry.IHub
import io.sentry.OutboxSender
import io.sentry.S0_2
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.k_2
import io.sentry.config.a_2

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import json.JsonEncoderConfig
import json.JsonObjectEncoderContext

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import logs.BatchedLogRequest
import logs.LogResponse

import menu.MenuCallback
import menu.MenuList
import menu.SubMenuList

import motion.MotionSpec

import nodes.Node

import persistence.ContextRows
import persistence.SchemaManager
import persistence.SqliteEventStore

import provider.ProviderRequest

import runtime.TransportContext

import scheduling.WorkInitializer

import scroll.ScrollingScope

import snap.ApproachResult
import snap.OffsetCallback
import snap.SnapApproach
import snap.animateWithDecay

import status.FinalStatus
import status.IdleStatus
import status.ProgressStatus
import status.StaleStatus
import status.Status

import synchronization.CriticalSection

import transport.HttpResponse

import vector.ObjectVector

/**
 * Shared callback and delegate for several components; [delegate] holds the object that each role
 * works on.
 */
@Suppress(
    "LargeClass",
    "TooManyFunctions",
    "TooGenericExceptionCaught",
    "TooGenericExceptionThrown",
    "SwallowedException",
    "InstanceOfCheckForException",
    "UNCHECKED_CAST",
)
class CctTransportBackend : OnFailureListener, ResultCallback, CriticalSection, Provider, OnCompleteListener<Any?>,
    SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetFactory, MenuCallback, SubMenuCallback, VectorSpec,
    SnapApproach {

  /**
   * Set by a constructor and read by the role methods through unchecked casts; calling a method
   * whose role does not match the stored type fails with a cast error.
   */
  @JvmField
  var delegate: Any? = null

  constructor(delegate: Any?) {
    this.delegate = delegate
  }

  /**
   * Picks a default delegate by kind code: 1 gives a node vector backed by a 16-slot null array, 2
   * a status flow starting at IdleStatus, 4 a value holder, and 11 a sparse array with capacity
   * 10; any other value, such as 0 or 3, falls through to an empty hash set.
   */
  constructor(kind: Int) {
    delegate = when (kind) {
      1 -> ObjectVector(arrayOfNulls<Node>(16))
      2 -> MutableStateFlow<Status>(IdleStatus)
      4 -> ValueHolder()
      11 -> SparseArray<Any>(10)
      else -> HashSet<Any>()
    }
  }

  /**
   * Uses empty creation extras when none are given, then defers to the three-argument constructor.
   */
  constructor(store: ViewModelStore, factory: ViewModelProvider.Factory?) : this(store, factory, EmptyCreationExtras)

  /**
   * Wraps the store, factory and extras into one ProviderRequest so getViewModel can later resolve
   * view models through it.
   */
  constructor(store: ViewModelStore, factory: ViewModelProvider.Factory?, defaultCreationExtras: CreationExtras) {
    delegate = ProviderRequest(store, factory, defaultCreationExtras)
  }

  /**
   * Leaves delegate null, so any role method that casts it fails until delegate is assigned.
   */
  constructor()

  /**
   * Reports a finite animation, so callers may ask for durationNanos, which forwards to the
   * wrapped motion spec like valueAt, velocityAt and endVelocity.
   */
  override fun isInfinite(): Boolean {
    return false
  }

  /**
   * When a sub-menu closes, its whole root menu is closed first; the presenter's callback, if
   * present, is then told about the original menu.
   */
  override fun onCloseMenu(menu: MenuList, allMenusAreClosing: Boolean) {
    if (menu is SubMenuList) {
      menu.parentMenu.rootMenu().close(false)
    }
    val callback = (delegate as OverflowPresenter).callback
    callback?.onCloseMenu(menu, allMenusAreClosing)
  }

  override fun durationNanos(initialValue: Vector, targetValue: Vector, initialVelocity: Vector): Long {
    return (delegate as MotionSpec).durationNanos(initialValue, targetValue, initialVelocity)
  }

  /**
   * Converts a permission-to-granted map into the array pair the fragment callback expects, e.g.
   * {CAMERA=true, MIC=false} becomes permissions [CAMERA, MIC] and grantResults [0, -1]; keys and
   * values come from the same map, so their indices line up.
   */
  override fun onResult(result: Any?) {
    val grants = result as Map<String, Boolean>
    val permissions = grants.keys.toTypedArray()
    val results = ArrayList(grants.values)
    val grantResults = IntArray(results.size)
    for (i in 0 until results.size) {
      grantResults[i] = if (results[i]) 0 else -1
    }
    val fragmentManager = delegate as FragmentManager
    // Takes the oldest pending launch record, so results are matched first-in first-out; an empty
    // queue means a result with no request, which is logged and dropped.
    val request = fragmentManager.launchedFragments.pollFirst()
    if (request == null) {
      Log.w("FragmentManager", "No permissions were requested for $this")
      return
    }
    val who = request.who
    // An unknown fragment is only logged; the null-checked call below then delivers nothing.
    if (fragmentManager.fragmentStore.findFragmentByWho(who) == null) {
      Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
    }
    fragmentManager.fragmentStore.findFragmentByWho(who)?.onRequestPermissionsResult(request.requestCode, permissions, grantResults)
  }

  /**
   * Reads, inside one transaction, each transport context that still has stored events, then
   * schedules every one of them after the transaction has ended.
   */
  override fun execute(): Any? {
    val initializer = delegate as WorkInitializer
    val database = (initializer.store as SqliteEventStore).getDatabase()
    database.beginTransaction()
    // The try yields the list; endTransaction in finally runs even when the query throws, and
    // without setTransactionSuccessful the transaction is rolled back.
    val contexts = try {
      // DISTINCT collapses the join so a context with many events appears once; contexts with no
      // events are left out.
      val list = SqliteEventStore.tryWithCursor(
          database.rawQuery(
              "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
              arrayOf<String>()),
          ContextRows.READER) as List<TransportContext>
      database.setTransactionSuccessful()
      list
    } finally {
      database.endTransaction()
    }
    for (context in contexts) {
      initializer.scheduler.schedule(context, 1, false)
    }
    return null
  }

  override fun valueAt(playTimeNanos: Long, initialValue: Vector, targetValue: Vector, initialVelocity: Vector): Vector {
    return (delegate as MotionSpec).valueAt(playTimeNanos, initialValue, targetValue, initialVelocity)
  }

  /**
   * Builds a new SchemaManager on each call from the context held by the instance factory; nothing
   * is cached here.
   */
  override fun get(): Any? {
    val context = (delegate as InstanceFactory).instance as Context
    return SchemaManager(4, context, "com.google.android.datatransport.events")
  }

  /**
   * Returns false for the presenter's own top-level menu; for a sub-menu the result is whatever
   * the callback decides, or false when there is no callback.
   */
  override fun onOpenSubMenu(menu: MenuList): Boolean {
    val presenter = delegate as OverflowPresenter
    if (menu === presenter.menu) {
      return false
    }
    // Only sub-menus are expected here; anything else fails the cast.
    (menu as SubMenuList).item
    val callback = presenter.callback
    if (callback != null) {
      return callback.onOpenSubMenu(menu)
    }
    return false
  }

  /**
   * Builds the fire-and-forget sender for cached envelopes only when the delegate's outbox path is
   * set and passes hasValidPath; otherwise it logs an error and returns null.
   */
  override fun create(hub: IHub, options: SentryOptions): SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget? {
    Checks.requireNonNull(hub, "Hub is required")
    Checks.requireNonNull(options, "SentryOptions is required")
    val outboxPath = (delegate as k_2).a.outboxPath
    if (outboxPath != null && hasValidPath(outboxPath, options.logger)) {
      val outboxSender = OutboxSender(hub, options.envelopeReader, options.serializer, options.logger,
          options.flushTimeoutMillis, options.maxQueueSize)
      val logger = options.logger
      val file = File(outboxPath)
      return S0_2(logger, outboxPath, outboxSender, file)
    }
    options.logger.log(SentryLevel.ERROR, "No outbox dir path is defined in options.")
    return null
  }

  override fun velocityAt(playTimeNanos: Long, initialValue: Vector, targetValue: Vector, initialVelocity: Vector): Vector {
    return (delegate as MotionSpec).velocityAt(playTimeNanos, initialValue, targetValue, initialVelocity)
  }

  /**
   * Starts a decay animation from offset at the given velocity using the wrapped decay spec,
   * passing onRemaining through to animateWithDecay.
   */
  override suspend fun approach(scope: ScrollingScope, offset: Float, velocity: Float, onRemaining: OffsetCallback): ApproachResult {
    return animateWithDecay(scope, offset, createAnimationState(0f, velocity), delegate as DecaySpec, onRemaining)
  }

  /**
   * Posts one gzip-compressed JSON batch and turns the outcome into an HttpResponse: connection
   * failures map to 500, encoding or write failures to 400, redirects carry the Location URL, and
   * a 200 carries the wait value parsed from the body.
   */
  @Throws(IOException::class)
  fun send(request: ProviderRequest): HttpResponse {
    val backend = delegate as CctBackend
    val url = request.url as URL
    a_2.W(url, "CctTransportBackend", "Making request to: %s")
    val connection = url.openConnection() as HttpURLConnection
    // Connect timeout is fixed at 30 seconds, while the read timeout comes from the backend.
    connection.connectTimeout = 30000
    connection.readTimeout = backend.readTimeout
    connection.doOutput = true
    // Redirects are not followed here; 301, 302 and 307 are handed back with their Location URL
    // instead.
    connection.instanceFollowRedirects = false
    connection.requestMethod = "POST"
    connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/")
    connection.setRequestProperty("Content-Encoding", "gzip")
    connection.setRequestProperty("Content-Type", "application/json")
    connection.setRequestProperty("Accept-Encoding", "gzip")
    // The API key header is sent only when the request carries a key.
    val apiKey = request.apiKey as String?
    if (apiKey != null) {
      connection.setRequestProperty("X-Goog-Api-Key", apiKey)
    }
    // Both streams are closed by use, and closing the gzip stream writes its trailer before the
    // response is read.
    try {
      connection.outputStream.use { outputStream ->
        GZIPOutputStream(outputStream).use { stream ->
          val dataEncoder = backend.dataEncoder
          val payload = request.payload as BatchedLogRequest
          val writer = BufferedWriter(OutputStreamWriter(stream))
          val config = dataEncoder.config as JsonEncoderConfig
          val context = JsonObjectEncoderContext(writer, config.objectEncoders, config.valueEncoders,
              config.fallbackEncoder, config.ignoreNullValues)
          context.add(payload)
          context.close()
          // Pushes text still held in the buffered writer into the gzip stream before use closes
          // it; without this the body could be cut short.
          context.jsonWriter.flush()
        }
      }
    } catch (e: ConnectException) {
      Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e)
      return HttpResponse(500, null, 0L)
    } catch (e: UnknownHostException) {
      Log.e("TransportRuntime.CctTransportBackend", "Couldn't open connection, returning with 500", e)
      return HttpResponse(500, null, 0L)
    } catch (e: EncodingException) {
      Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e)
      return HttpResponse(400, null, 0L)
    } catch (e: IOException) {
      Log.e("TransportRuntime.CctTransportBackend", "Couldn't encode request, returning with 400", e)
      return HttpResponse(400, null, 0L)
    }
    // Reading responseCode sends the request and waits for the status line.
    val responseCode = connection.responseCode
    Log.i("TransportRuntime.CctTransportBackend", "Status Code: $responseCode")
    Log.i("TransportRuntime.CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"))
    Log.i("TransportRuntime.CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"))
    // For example, a 503 returns (503, null, 0) without reading the body; only a 200 has its body
    // parsed.
    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
      if (responseCode != 200) {
        return HttpResponse(responseCode, null, 0L)
      }
      connection.inputStream.use { inputStream ->
        val stream: InputStream =
            if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
        stream.use {
          // The parsed wait value becomes the third field of the response.
          val nextRequestWaitMillis = LogResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
          return HttpResponse(responseCode, null, nextRequestWaitMillis)
        }
      }
    }
    // Only 301, 302 and 307 reach here; the Location header becomes the returned URL.
    val location = connection.getHeaderField("Location")
    return HttpResponse(responseCode, URL(location), 0L)
  }

  override fun endVelocity(initialValue: Vector, targetValue: Vector, initialVelocity: Vector): Vector {
    return (delegate as MotionSpec).endVelocity(initialValue, targetValue, initialVelocity)
  }

  /**
   * Bridges a finished task to the coroutine: a failure resumes with the exception, cancellation
   * cancels the continuation, and otherwise the task result resumes it.
   */
  override fun onComplete(task: Task<Any?>) {
    val exception = task.exception
    val continuation = delegate as CancellableContinuation<Any?>
    if (exception == null) {
      // A canceled task has no exception, so cancellation is checked before result is read.
      if (task.isCanceled) {
        continuation.cancel(null)
        return
      }
      continuation.resume(task.result)
      return
    }
    continuation.resumeWithException(exception)
  }

  /**
   * Any failure resumes the waiting continuation with null rather than an exception.
   */
  override fun onFailure(it: Exception) {
    (delegate as Continuation<Any?>).resume(null)
  }

  /**
   * For a class app.MainModel the key ends in DefaultKey:app.MainModel, so each class maps to one
   * view model per store; classes without a qualified name are rejected.
   */
  fun getViewModel(modelClass: KClass<*>): ViewModel {
    val qualifiedName = modelClass.qualifiedName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName"
    return (delegate as ProviderRequest).getViewModel(modelClass, key)
  }

  /**
   * Reads the latest value of the status flow created by the kind-2 constructor.
   */
  fun currentStatus(): Status {
    return (delegate as MutableStateFlow<Status>).value
  }

  /** Stale and idle states always give way, progress only to a higher level, final states never. */
  fun updateStatus(newState: Status) {
    (delegate as MutableStateFlow<Status>).update { current ->
      when {
        // update reapplies this choice if another thread changed the value meanwhile, so the rule
        // holds under concurrent calls.
        current is StaleStatus || current == IdleStatus -> newState
        // Example: at progress level 2, a level-3 update replaces it, while a level-1 or another
        // level-2 update leaves it in place.
        current is ProgressStatus -> if (newState.level > current.level) newState else current
        current is FinalStatus -> current
        else -> throw NoWhenBranchMatchedException()
      }
    }
  }

  /**
   * runCatching drops any failure from scheduling or cancelling, so toggling never throws to the
   * caller; disabling cancels the unique upload work by its name.
   */
  fun setDiagnosticsUpload(enabled: Boolean) {
    val application = delegate as Application
    runCatching {
      if (enabled) {
        Diagnostics.scheduleUpload(application)
      } else {
        WorkManager.getInstance(application).cancelUniqueWork("ridesentinel-diagnostics-upload")
      }
    }
  }

  companion object {
    /**
     * Volatile, so a value written on one thread is seen by reads on others.
     */
    @Volatile
    @JvmField
    var instance: CctTransportBackend? = null

    /**
     * Replaces the current value of the diagnostics event state with a new drive event holding
     * this time and flag.
     */
    @JvmStatic
    fun emitDriveEvent(time: Long, active: Boolean) {
      Diagnostics.events.value = DriveEvent(time, active)
    }

    /**
     * Does nothing unless both the app and the settings are already set in DrivingMonitor; any
     * error is swallowed by runCatching.
     */
    @JvmStatic
    fun setAutomaticDriverChoice(automatic: Boolean) {
      runCatching {
        val app = DrivingMonitor.app
        if (app != null) {
          val settings = DrivingMonitor.settings
          if (settings != null) {
            DrivingMonitor.automatic = automatic
            val choice = DrivingMonitor.driverChoice()
            // Enabling forces the automatic choice; disabling applies whatever driverChoice
            // returns after the flag has been cleared.
            DrivingMonitor.applyChoice(app, settings, if (automatic) DriverChoice.AUTOMATIC else choice)
          }
        }
      }
    }
  }
}
