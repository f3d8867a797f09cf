package com.galletia.ridesentinel.service

import app.offer.HeartbeatJob
import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityWindowInfo
import app.automation.StopReason
import com.galletia.ridesentinel.R
import app.decline.ActionKind
import app.decline.OfferProcessor
import app.decline.TripSignal
import app.decline.TrafficEta
import app.decline.TripStateTracker
import app.earnings.parse.DriverState
import app.earnings.parse.Offer
import app.earnings.parse.OfferTextParser
import app.earnings.parse.TripStatusClassifier
import app.market.AccessNode
import app.market.RideshareApps
import app.market.TextWalker
import app.market.WalkResult
import app.offer.CaptureSnapshot
import app.offer.DebugLog
import app.offer.GreetingRequest
import app.offer.GreetingResult
import app.offer.GreetingSchedule
import app.offer.GreetingRetryJob
import app.offer.OfferAccessibilityJob
import app.offer.OfferActionJob
import app.offer.OfferAutomation
import app.offer.OverlayController
import app.offer.Missed
import app.offer.ReportButtonTapper
import app.offer.ReportConeOverlay
import app.offer.ReadinessSampler
import app.offer.RiderChatGreeter
import app.ride.CellParser
import app.ride.AssistMode
import app.ride.DemandShareNotifier
import app.ride.RideLifecycle
import app.ride.DeclineJournal
import app.ride.GreetingHistoryStore
import app.ride.RiderGreetingTrigger
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.telemetry.ReportingSupervisor
import app.telemetry.Tracer
import java.util.function.Consumer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reads the driver app's screens. Every event from a supported driver app schedules one scan
 * of the active window: an offer card is parsed and handed to [OfferProcessor] (verdict, tap,
 * alerts, record); any other screen is classified and advances the trip tracking.
 */
class OfferAccessibilityService : AccessibilityService() {

    companion object {
        /** The connected service, or null. */
        @Volatile @JvmField var instance: OfferAccessibilityService? = null

        /** The auto-tap automation the service drives. */
        @JvmField val automation: OfferAutomation = OfferAutomation
        /** [automation] under the name the service-timestamp coroutine reads. */
        @JvmField val offerAutomation: OfferAutomation = OfferAutomation

        /** [instance] under the name the service-timestamp coroutine reads; set and cleared with it. */
        @Volatile @JvmField var serviceInstance: OfferAccessibilityService? = null

        private val connectedState = MutableStateFlow(false)
        /** True between the system's connect and the service's end. */
        @JvmField val connected: StateFlow<Boolean> = connectedState.asStateFlow()

        /** True while the service is connected and not paused. */
        @JvmField val running: StateFlow<Boolean> = connectedState.asStateFlow()
        @JvmField val isRunning: StateFlow<Boolean> = running
        /** [running] under the name NavigationAction reads. */
        @JvmField val serviceRunningState: StateFlow<Boolean> = running

        /** The status line the home screen shows. */
        @JvmField val statusFlow = MutableStateFlow<String?>(null)
        @JvmField val statusMessage: StateFlow<String?> = statusFlow

        /** True while the driver paused offer reading. */
        @JvmField val pausedFlag = MutableStateFlow(false)

        private val offerShown = MutableStateFlow(false)
        /** True while the active window shows an offer card. */
        @JvmField val offerOnScreen: StateFlow<Boolean> = offerShown.asStateFlow()

        private val driverState = MutableStateFlow(DriverState.UNKNOWN)
        /** What the last classified screen said the driver is doing. */
        @JvmField val activeState: StateFlow<DriverState> = driverState.asStateFlow()

        /** Summary of the last capture: what was read and when. */
        @JvmField val captureState = MutableStateFlow<String?>(null)

        /** Outcome of the last rider greeting, by status name or reason. */
        @JvmField val greetingResult = MutableStateFlow<String?>(null)

        /** Set by the main screen when the driver leaves it and the pinned mini window is wanted. */
        @JvmField val showPinnedWindow = MutableStateFlow(false)

        /** True while the auto taps are armed. */
        @JvmField val automationActive: StateFlow<Boolean> = OfferAutomation.automationActive
        @JvmField val armedState: StateFlow<Boolean> = automationActive

        private val modes = MutableSharedFlow<String>(extraBufferCapacity = 8)
        /** Assist-mode names asked for from the notification or the service. */
        @JvmField val modeRequests: SharedFlow<String> = modes.asSharedFlow()

        /** Result lines of offers processed elsewhere (notifications); shown as the status. */
        @JvmField val pendingText: Consumer<String> = Consumer { statusFlow.value = it }

        /** Ends the automation for [reason] and says why on the status line. */
        @JvmStatic
        fun stopAutomation(message: String, reason: StopReason) {
            OfferAutomation.end(
                when (reason) {
                    StopReason.LICENCE -> ActionKind.LICENCE
                },
            )
            statusFlow.value = message
            // Without automation the assist mode falls back to suggesting.
            modes.tryEmit(AssistMode.SUGGEST.name)
        }

        /** Shows [message] on the status line. */
        @JvmStatic
        fun showMessage(message: String) {
            statusFlow.value = message
        }

        /** True when the system lists this service as enabled and it is connected. */
        @JvmStatic
        fun isEnabled(): Boolean {
            val service = instance ?: return false
            val enabled = Settings.Secure.getString(service.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).orEmpty()
            val me = ComponentName(service, OfferAccessibilityService::class.java)
            return connectedState.value && (enabled.isEmpty() || enabled.split(':').any {
                ComponentName.unflattenFromString(it) == me
            })
        }

        /** Asks the connected service to scan the active window again. */
        @JvmStatic
        fun requestRefresh() {
            instance?.requestScan("refresh")
        }

        /** Ends an arm window whose time is up. */
        @JvmStatic
        fun refreshArmedState() {
            OfferAutomation.refresh()
        }

        /** True when [node]'s text or description contains [text], case-blind. */
        @JvmStatic
        fun nodeContainsText(node: AccessibilityNodeInfo, text: String?): Boolean {
            if (text.isNullOrEmpty()) return false
            return node.text?.toString()?.contains(text, ignoreCase = true) == true ||
                node.contentDescription?.toString()?.contains(text, ignoreCase = true) == true
        }

        /** Screen capture runs fast while an offer is on screen and the service cannot read it. */
        @JvmStatic
        fun needsFastCapture(): Boolean = offerShown.value && instance?.lastOffer == null
    }

    private val GREETING_WINDOW_MS = 60_000L
    private val ACCEPT_LINK_MS = 120_000L

    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val scanLock = Mutex()
    private val scanQueued = AtomicBoolean(false)
    private val tracker = TripStateTracker()
    private val greetingLock = Mutex()

    @Volatile private var settingsNow: Thresholds = Thresholds()
    @Volatile private var settingsLoaded = false
    /** The driver's own settings, before the licence switched features off. */
    @Volatile private var settingsAsked: Thresholds = Thresholds()
    @Volatile private var currentPkg: String? = null
    @Volatile var lastOffer: Offer? = null
        private set
    @Volatile var lastEventTime: Long = 0L
    @Volatile var lastOfferTime: Long = 0L
    /** The offer linked to the current ride on its accept, until its trip starts or the next accept. */
    @Volatile private var acceptedOffer: Offer? = null
    /** The last walk of a driver-app window, kept for manual capture. */
    @Volatile var recentWalk: WalkResult? = null
        private set
    /** The last driver-app window read, as manual capture takes it (15 s fresh). */
    @Volatile var recentTree: CaptureSnapshot? = null
        private set
    /** The last read window that held an offer card's layout (45 s fresh for manual capture). */
    @Volatile var fallbackTree: CaptureSnapshot? = null
        private set
    /** Texts of one window of the screen, as [windows] reads them. */
    data class WindowTexts(val windowId: Int, val packageName: String, val texts: List<String>)

    private var pinned: OverlayController? = null
    private var cone: ReportConeOverlay? = null

    /** The driver's settings as the licence allows them. */
    fun thresholds(): Flow<Thresholds> = SettingsRepository(applicationContext).settings

    /** Package of the window that sent the last event. */
    fun currentPackage(): String? = currentPkg

    fun updateOfferTime(ms: Long) {
        lastOfferTime = ms
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
        serviceInstance = this
        if (!scope.isActiveScope()) scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        connectedState.value = true
        statusFlow.value = "Reading offers"
        scope.launch { thresholds().collect { settingsNow = it; settingsLoaded = true } }
        scope.launch { SettingsRepository(applicationContext).storedSettings.collect { settingsAsked = it } }
        scope.launch { showPinnedWindow.collect { showPinned(it) } }
        scope.launch { OfferProcessor.latest.collect { pinned?.bind(it, statusFlow.value) } }
        // The map-report cone while map reports are on (gated), out of the way of offer cards.
        scope.launch { thresholds().map { it.mapReportsEnabled }.distinctUntilChanged().collect { showCone(it) } }
        scope.launch { offerShown.collect { cone?.setHidden(it) } }
        scope.launch { LocationService.liveLocation.collect { fix -> val cells = CellParser.cells.value; if (fix != null && cells != null) cone?.near(fix, cells) } }
        // The readiness monitor's first reading; every scan of a window takes another.
        scope.launch { runCatching { ReadinessSampler.sample(this@OfferAccessibilityService) } }
        // The health section's reader state follows the binding.
        scope.launch { HeartbeatJob(this@OfferAccessibilityService)(this) }
        DebugLog.log("service: connected")
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        val pkg = event?.packageName?.toString() ?: return
        if (!RideshareApps.isSupported(pkg)) return
        if (pausedFlag.value) return
        currentPkg = pkg
        lastEventTime = System.currentTimeMillis()
        requestScan("event")
    }

    override fun onInterrupt() {
        DebugLog.log("service: interrupted")
    }

    override fun onDestroy() {
        shutDown()
        super.onDestroy()
    }

    override fun onUnbind(intent: android.content.Intent?): Boolean {
        shutDown()
        return super.onUnbind(intent)
    }

    private fun shutDown() {
        if (instance === this) instance = null
        if (serviceInstance === this) serviceInstance = null
        connectedState.value = false
        offerShown.value = false
        OfferAutomation.end(ActionKind.SERVICE_STOPPED)
        pinned?.acknowledge()
        pinned = null
        cone?.remove()
        cone = null
        scope.cancel()
    }

    /** Schedules one scan; events arriving while one waits add nothing. */
    fun requestScan(why: String) {
        if (!scanQueued.compareAndSet(false, true)) return
        scope.launch {
            scanLock.withLock {
                scanQueued.set(false)
                runCatching { OfferAccessibilityJob(this@OfferAccessibilityService).run() }.onFailure { DebugLog.log("scan ($why) failed: ${it.message}") }
                runCatching { ReadinessSampler.sample(this@OfferAccessibilityService) }
            }
        }
    }

    /** Reads the active window once and hands it to the offer or the trip path. */
    suspend fun handlePending() {
        val texts = collectNodes()
        if (texts.isEmpty()) return
        val reading = TripStatusClassifier.classify(texts)
        driverState.value = reading.state
        offerShown.value = reading.state == DriverState.OFFER
        captureState.value = "${reading.state.name.lowercase()} · ${texts.size} texts"
        if (reading.state == DriverState.OFFER) {
            searchOffer(texts)
        } else {
            val now = System.currentTimeMillis()
            // Waiting online for offers: warm the live-traffic cache for the next one.
            if (reading.state == DriverState.IDLE_ONLINE) TrafficEta.prefetchIfStale(this, settingsNow)
            val signal = tracker.onStateChanged(reading.state, now)
            // The accepted offer is the last one on screen, when it showed in the last two minutes.
            val rowId = OfferProcessor.lastRowId
            if (signal == TripSignal.ACCEPTED) acceptedOffer = null
            if (signal == TripSignal.ACCEPTED && rowId != null && now - lastOfferTime <= ACCEPT_LINK_MS) {
                RideLifecycle.recordAccept(this, rowId, lastOfferTime, 0)
                DeclineJournal.credit(this, rowId, now, this)
                acceptedOffer = lastOffer
            }
            // The accepted offer's trip start is now known: its demand row is shared when the driver opted in.
            if (signal == TripSignal.TRIP_STARTED) acceptedOffer?.let { offer ->
                acceptedOffer = null
                val fix = LocationService.liveLocation.value
                DemandShareNotifier.notifyOffer(this, settingsNow.shareDemand, now, offer, fix?.lat, fix?.lng)
            }
            RideLifecycle.dispatchTripState(this, reading.state, texts, now)
            if (signal != null) OfferActionJob(this, signal).run()
        }
    }

    /** Texts of the active window, depth first (empty when there is none). */
    fun collectNodes(): ArrayList<String> {
        val root = rootInActiveWindow ?: return ArrayList()
        val walk = TextWalker.walk(AccessNode(root))
        recentWalk = walk
        val snapshot = CaptureSnapshot(System.currentTimeMillis(), root.windowId.takeIf { it >= 0 }, root.packageName?.toString() ?: currentPkg,
            "recent-tree", walk.texts.toList(), OfferTextParser.hasValidDistanceLayout(walk.texts))
        recentTree = snapshot
        if (snapshot.looksLikeOffer) fallbackTree = snapshot.copy(source = "fallback-tree")
        return ArrayList(walk.texts)
    }

    /**
     * Texts of the supported driver apps' windows on screen (the service's window list), or of
     * the active window (id -1 when unknown) when the list holds none of them.
     */
    fun windows(): List<WindowTexts> {
        val listed = runCatching { getWindows() }.getOrDefault(emptyList()).mapNotNull { window ->
            val root = window.root ?: return@mapNotNull null
            val pkg = root.packageName?.toString() ?: return@mapNotNull null
            if (!RideshareApps.isSupported(pkg)) return@mapNotNull null
            WindowTexts(window.id, pkg, TextWalker.walk(AccessNode(root)).texts.toList())
        }
        if (listed.isNotEmpty()) return listed
        val root = rootInActiveWindow ?: return emptyList()
        val pkg = root.packageName?.toString() ?: return emptyList()
        if (!RideshareApps.isSupported(pkg)) return emptyList()
        return listOf(WindowTexts(root.windowId, pkg, TextWalker.walk(AccessNode(root)).texts.toList()))
    }

    /** Id of the supported driver app's application window on screen, or null. */
    fun notificationId(): Int? =
        runCatching { getWindows() }.getOrDefault(emptyList()).firstOrNull { window ->
            window.type == AccessibilityWindowInfo.TYPE_APPLICATION && window.id >= 0 &&
                window.root?.packageName?.toString()?.let { RideshareApps.isSupported(it) } == true
        }?.id

    /** Reads the active window again: its package becomes the current one and a driver app's texts the recent tree. */
    fun refreshState() {
        val pkg = rootInActiveWindow?.packageName?.toString() ?: return
        currentPkg = pkg
        if (RideshareApps.isSupported(pkg)) collectNodes()
    }

    /** Runs [block] under the scan lock, so no window scan runs beside it; [name] goes to the log. */
    suspend fun runExclusive(name: String, block: suspend () -> Unit) {
        scanLock.withLock {
            DebugLog.log("service: $name")
            runCatching { block() }.onFailure { DebugLog.log("$name failed: ${it.message}") }
        }
    }

    /** Parses the offer card in [texts] and processes it. */
    suspend fun searchOffer(texts: List<String>): String? {
        // An offer read before the settings arrived waits for them, not judged on the defaults.
        if (!settingsLoaded) settingsNow = thresholds().first()
        val t = settingsNow
        // The card's processing is one diagnostics span (as the compiled frame of processOffer
        // keeps its Tracer); it is recorded only while a diagnostics session runs.
        val tracer = Tracer("offer", "process", System.currentTimeMillis(), ReportingSupervisor.settings.enabled)
        val offer = parseOffer(texts) ?: return null.also { lastOffer = null; tracer.report("unparsed", null, mapOf("texts" to texts.size)) }
        lastOffer = offer
        lastOfferTime = System.currentTimeMillis()
        val result = OfferProcessor.processOffer(this, offer, t, "accessibility", null, null, currentPkg ?: "", this, settingsAsked)
        tracer.report(result, null, mapOf("package" to (currentPkg ?: "")))
        statusFlow.value = result
        pinned?.bind(OfferProcessor.latest.value, result)
        return result
    }

    /** The offer on a card, read in the driver's market. */
    fun parseOffer(texts: List<String>): Offer? =
        OfferTextParser.parseOffer(texts, { DebugLog.log(it) }, settingsNow.region())

    /** One trip signal: logged, and the greeting sent when the driver wants it on accept. */
    suspend fun handleTrigger(trigger: String) {
        DebugLog.log("trip: $trigger")
        statusFlow.value = trigger
        if (trigger == "trigger=${TripSignal.ACCEPTED.name}" || trigger == "trigger=${TripSignal.TRIP_STARTED.name}") {
            val t = settingsNow
            val wanted = when (t.riderGreetingTrigger) {
                RiderGreetingTrigger.ON_ACCEPT -> trigger.endsWith(TripSignal.ACCEPTED.name)
                else -> trigger.endsWith(TripSignal.TRIP_STARTED.name)
            }
            if (!wanted) return
            if (!t.riderGreetingEnabled) {
                greetingResult.value = "Greeting is turned off"
                return
            }
            greet(t.riderGreetingText)
        }
    }

    /** Runs the greeting attempts of [GreetingSchedule] until one succeeds or cannot be retried. */
    private suspend fun greet(greeting: String) {
        val textRef = Ref.ObjectRef<String?>()
        val resultRef = Ref.ObjectRef<GreetingResult?>()
        val job = GreetingRetryJob(textRef, this, greeting, System.currentTimeMillis() + GREETING_WINDOW_MS, resultRef)
        var waited = 0L
        for ((attempt, atMs) in GreetingSchedule.attempts.withIndex()) {
            delay((atMs - waited).coerceAtLeast(0L))
            waited = atMs
            val decision = job.run(attempt) ?: break
            if (decision.succeeded || !decision.retryable) break
        }
    }

    /**
     * Types [greeting] into the driver app's rider chat and sends it, one attempt; [test] sends
     * even when this ride was greeted already. Null when another greeting is under way.
     */
    suspend fun sendGreeting(greeting: String, test: Boolean, request: GreetingRequest): GreetingResult? {
        if (!greetingLock.tryLock()) return null
        try {
            val result = RiderChatGreeter(this).send(greeting, test, request)
            greetingResult.value = result.status.name
            GreetingHistoryStore(this).recordGreeting(System.currentTimeMillis(), result.status.name)
            return result
        } finally {
            greetingLock.unlock()
        }
    }

    private fun showPinned(show: Boolean) {
        if (show) {
            val overlay = pinned ?: OverlayController(this, true).also { pinned = it }
            overlay.bind(OfferProcessor.latest.value, statusFlow.value)
            overlay.show()
        } else {
            pinned?.acknowledge()
            pinned = null
        }
    }

    private fun showCone(show: Boolean) {
        if (show) {
            (cone ?: ReportConeOverlay(this) { type -> scope.launch { mapReport(type) } }.also { cone = it }).show()
        } else {
            cone?.remove()
            cone = null
        }
    }

    /** Makes a map report of [type] in the driver app ([ReportButtonTapper]); the cone's tooltip tells how it went. */
    suspend fun mapReport(type: app.decline.ActionCallback) {
        val state = ReportButtonTapper(this).mapReport(type)
        cone?.showTooltip(if (state is Missed) getString(R.string.report_cone_missed, state.why) else getString(R.string.report_cone_sent, getString(type.label)))
    }

    /** The map-report cone while it is up. */
    fun reportCone(): ReportConeOverlay? = cone

    /** The pinned mini window's overlay while it is shown. */
    fun pinnedWindow(): OverlayController? = pinned

    private fun CoroutineScope.isActiveScope(): Boolean = coroutineContext[kotlinx.coroutines.Job]?.isActive == true
}
