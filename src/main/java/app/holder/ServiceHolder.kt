/*
 * Holds one untyped value whose meaning depends on an integer kind, and implements many unrelated
 * callback interfaces so one class can serve as each of them. Each constructor sets kind and
 * stores a matching value, such as an executor, shared preferences, an activity, a view or a fling
 * calculator. Each method casts value to the type it expects, so calling a method on an instance
 * built for another kind throws ClassCastException. Queue methods synchronize on DemandQueue.lock
 * and read through loadQueue, executor methods lock the executor itself, and getInstance keeps one
 * process-wide instance built from the application context.
 */
package app.holder

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.unit.Density
import B3.y_2
import L2.v8
import N1.B_2
import P.U_2
import P.V0_2
import codec.QueueCodec
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import demand.DemandQueue
import io.sentry.android.core.C_2
import io.sentry.android.core.G_2
import app.holder.b_2
import q.I_2
import q.J
import q.N_2
import r.E_2
import r.s_2
import t0.q_2
import t0.r_2
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ServiceHolder : com.google.android.gms.common.api.internal.u_2<Any?, Any?>, OnSuccessListener<Any?>,
    androidx.lifecycle.D_2<Any?>, f.b_2<Any?>, Continuation<Any?, Any?>, com.google.android.gms.common.internal.e_2,
    io.sentry.Q_2, l.f0_2, r.D_2, s_2 {

    /**
     * Fixed at construction; it picks which constructor branch filled value, and accept and
     * toString branch on it.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so its runtime type must keep matching the casts made by whichever
     * methods are called on this instance.
     */
    @JvmField
    var value: Any? = null

    constructor(kind: Int) {
        this.kind = kind

        // Kinds 17, 18 and 26 get their own values; every other kind gets a new single-thread
        // scheduled executor, which s, submit, g and l then use.
        when (kind) {
            17 -> {
                this.value = C_2(io.sentry.v0_2.a)
            }

            18 -> {
                val evaluator = io.sentry.android.core.A_2(5)
                this.value = io.sentry.util.c_2(evaluator)
            }

            26 -> {
                this.value = o.m_2(null)
            }

            else -> {
                val threadFactory = io.sentry.A_2(1)
                // Tasks from s and submit run one at a time on this executor's single thread.
                val scheduledThreadPoolExecutor = Executors.newSingleThreadScheduledExecutor(threadFactory)
                this.value = scheduledThreadPoolExecutor
            }
        }
    }

    constructor(activity: Activity) {
        // findCredentialProvider relies on value being this Activity.
        kind = 25

        this.value = activity
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Kind 27 stores the "demand_share" preferences that the queue methods read; any other
        // kind, including the kind 0 used by getInstance, stores the result of b_2.a(context).
        when (kind) {
            27 -> {
                // Mode 0 is MODE_PRIVATE, and going through applicationContext means every
                // instance opens the same file whichever context was passed.
                val sharedPreferences = context.applicationContext.getSharedPreferences("demand_share", 0)
                this.value = sharedPreferences
            }

            else -> {
                val storage = b_2.a(context)
                this.value = storage

                storage.b()
                // When no default account id is stored, the options lookup is skipped entirely.
                val accountId = storage.d("defaultGoogleSignInAccount")
                if (!TextUtils.isEmpty(accountId)) {
                    // The options key combines the fixed prefix with the account id, so each
                    // account has its own stored entry.
                    val optionsKey = b_2.f("googleSignInOptions", accountId)
                    val options = storage.d(optionsKey)
                    if (options != null) {
                        try {
                            GoogleSignInOptions.b(options)
                        } catch (ignored: i5.b_2) {
                            // Stored options that cannot be parsed are ignored.
                        }
                    }
                }
            }
        }
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        // value starts null and must be assigned through the public field before any method that
        // casts it is called.
        value = null
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(target: l.m_2, kind: Int) {
        this.kind = kind

        // Kind 20 nests a second ServiceHolder of kind 4 around target; setEnabled later unwraps
        // value twice through this nesting.
        when (kind) {
            20 -> {
                this.value = ServiceHolder(target, 4)
            }

            else -> {
                this.value = r2.l_2(target)
            }
        }
    }

    constructor(context: A3.a_2, tokenResolver: y_2) {
        // Only the resolver is stored; the context argument is not kept, and accept passes the
        // resolver on for kind 1.
        kind = 1
        this.value = tokenResolver
    }

    constructor(density: Density) {
        kind = 23
        this.value = I_2(N_2.a, density)
    }

    constructor(t1: Float, t2: Float) {
        kind = 24
        // The third argument is fixed at 0.01, and get returns this same object for every index.
        this.value = E_2(t1, t2, 0.01f)
    }

    /**
     * Finds the menu entry whose b is token, then posts a runnable carrying the following entry,
     * or null when token's entry is last. Clearing every pending callback first means only the
     * latest post survives; when token is not found nothing is posted, but earlier callbacks are
     * still cleared.
     */
    override fun a(token: k.h_2, item: k.i) {
        val popup = value as k.e_2

        val handler = popup.f
        handler.removeCallbacksAndMessages(null)

        val menus = popup.o
        val size = menus.size
        var index = -1

        for (i in 0 until size) {
            val info = menus[i] as k.d_2
            if (token === info.b) {
                index = i
                break
            }
        }

        if (index == -1) {
            return
        }

        val index2 = index + 1
        var next: k.d_2? = null

        if (index2 < menus.size) {
            next = menus[index2] as k.d_2
        }

        val runnable = Y1.u_2(this, next, item, token, 1)
        val uptime = SystemClock.uptimeMillis() + 200L
        // Runs 200 ms after now; tagging the post with token lets c cancel exactly these
        // callbacks.
        popup.f.postAtTime(runnable, token, uptime)
    }

    override fun accept(p1: Any?, p2: Any?) {

        // Kind 1 hands the resolver to the service call; any other kind writes the stored request
        // into a parcel and calls zad(1, parcel).
        when (kind) {
            1 -> {
                val client = p1 as zzp
                val source = p2 as TaskCompletionSource<Void>

                // source is passed into the callback; this branch never sets a result on it
                // directly.
                val callback = A3.b_2(source)

                val service = client.getService()

                val tokenResolver = value as y_2
                (service as zzs).zzc(callback, tokenResolver)
            }

            else -> {
                val client = p1 as m3.c_2
                val source = p2 as TaskCompletionSource<Void>

                val service = client.getService() as m3.a_2

                val parcel = service.zaa()

                val request = value as com.google.android.gms.common.internal.w_2
                zac.zac(parcel, request)

                service.zad(1, parcel)
                // The task completes with a null result as soon as the call returns, without
                // waiting for any reply.
                source.setResult(null)
            }
        }
    }

    /**
     * The exponential is scaled by 1000, truncated to a Long, then multiplied by 1,000,000. For
     * example, exp(...) = 0.25 gives 250 and then 250,000,000. Truncating before the second
     * multiply drops any fraction below 1/1000 of the exponential.
     */
    override fun b(targetValue: Float): Long {
        val initialValue = value as I_2
        val x = initialValue.c(targetValue)
        val a = J.a
        val durationC = x / (a - 1.0)
        return (Math.exp(durationC) * 1000.0).toLong() * 1_000_000L
    }

    /**
     * Cancels only callbacks that a posted with this token, leaving other work on the handler.
     */
    override fun c(token: k.h_2, item: k.i) {
        (value as k.e_2).f.removeCallbacksAndMessages(token)
    }

    override fun d(p1: Any?) {
        val result = p1 as f.a_2

        val fragmentManager = value as N1.E_2
        // pollFirst takes the oldest pending entry, so results are matched to entries in the order
        // the entries were added.
        val remove = fragmentManager.C.pollFirst() as B_2?

        if (remove == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val fragmentId = remove.a
        val fragment = fragmentManager.c.d(fragmentId)

        // The entry has already been removed, so a result for a missing fragment is dropped rather
        // than matched to a later entry.
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $fragmentId")
            return
        }

        val resultCode = result.a
        val intent = result.b
        fragment.u(remove.b, resultCode, intent)
    }

    override fun e(): Float {
        return 0.0f
    }

    /**
     * The end position is exp(a/(a-1) * c(velocity)) times the product of the calculator's a and
     * b, added in the direction of velocity. A velocity of 0 has signum 0, so initialValue is
     * returned unchanged.
     */
    override fun f(initialValue: Float, velocity: Float): Float {
        val calculator = value as I_2
        val deceleration = calculator.c(velocity)

        val a = J.a

        val posVelSecs = (calculator.a * calculator.b).toDouble()

        val exponent = a / (a - 1.0) * deceleration

        val vel = (Math.exp(exponent) * posVelSecs).toFloat()
        val signumVelocity = Math.signum(velocity)

        return initialValue + vel * signumVelocity

    }

    /**
     * Reads isShutdown under the same monitor that l holds, so it blocks while l is waiting for
     * termination and reports true afterwards.
     */
    override fun g(): Boolean {
        val synchronizedValue = value as ScheduledExecutorService
        return synchronized(synchronizedValue) {
            synchronizedValue.isShutdown
        }
    }

    /**
     * Ignores index and needs the kind 24 constructor to have run.
     */
    override fun get(index: Int): r.C_2 {
        return value as E_2
    }

    /**
     * Dividing nanoseconds by 1,000,000 gives milliseconds, and dividing by the fling's c gives
     * the fraction played. With c = 400 and 100 ms, playTime is 0.25.
     */
    override fun h(velocity: Float, timeNanos: Long): Float {
        val millisInSeconds = 1_000_000L
        val timeMillis = timeNanos / millisInSeconds

        val initialValue = value as I_2
        val flingInfo = initialValue.a(velocity)
        val coefficient = flingInfo.c
        val playTime = if (coefficient > 0L) timeMillis.toFloat() / coefficient else 1f
        val value = q.b_2.a(playTime).b

        // The curve value is scaled by b/c and by 1000, and takes the sign of the fling's a.
        return Math.signum(flingInfo.a) * value * flingInfo.b / coefficient * 1000.0f
    }

    /**
     * Uses the same playTime as h. The parameter value shadows the field, so the field is read as
     * this.value, and the position moves by b times the curve's distance fraction.
     */
    override fun i(value: Float, velocity: Float, timeNanos: Long): Float {
        val millisInSeconds = 1_000_000L
        val timeMillis = timeNanos / millisInSeconds

        val initialValue = this.value as I_2
        val flingInfo = initialValue.a(velocity)
        val coefficient = flingInfo.c
        val playTime = if (coefficient > 0L) timeMillis.toFloat() / coefficient else 1f
        val distanceCoefficient = q.b_2.a(playTime).a

        return value + Math.signum(flingInfo.a) * flingInfo.b * distanceCoefficient
    }

    override fun j(p1: Any?) {
        // A null owner returns quietly; otherwise an IllegalStateException is thrown when e0 is
        // true.
        val owner = p1 as androidx.lifecycle.u_2? ?: return

        val fragment = value as N1.j_2
        if (fragment.e0) {
            throw IllegalStateException(
                "Fragment " + fragment + " did not return a View from onCreateView() or this was called before onCreateView()."
            )
        }
    }

    fun checkCallingPackage(provider: G_2) {
        // Up to API 28 only the app's own package may call the provider.
        if (Build.VERSION.SDK_INT <= 28) {
            // A null calling package counts as not allowed, and a provider without a context
            // throws NullPointerException through !!.
            val callingPackage = provider.getCallingPackage()
            val packageName = provider.getContext()!!.getPackageName()
            var allowed = false
            if (callingPackage != null && callingPackage.equals(packageName)) {
                allowed = true
            }
            if (!allowed) {
                throw SecurityException("Provider does not allow for granting of Uri permissions")
            }
        }
    }

    /**
     * A second call returns at once. Otherwise it waits up to timeoutMillis and calls shutdownNow
     * if tasks remain. An interrupted wait also calls shutdownNow and restores the thread's
     * interrupt flag so callers can still see it.
     */
    override fun l(timeoutMillis: Long) {
        val synchronizedValue = value as ScheduledExecutorService
        synchronized(synchronizedValue) {
            if (synchronizedValue.isShutdown) {
                return
            }

            synchronizedValue.shutdown()
            try {
                if (!synchronizedValue.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    synchronizedValue.shutdownNow()
                }
            } catch (e: InterruptedException) {
                synchronizedValue.shutdownNow()
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * Taking DemandQueue.lock keeps this from interleaving with updateQueue's read-modify-write.
     * commit writes synchronously, and any failure, including a value that is not
     * SharedPreferences, is swallowed by runCatching.
     */
    fun clearQueue() {
        val lock = DemandQueue.lock
        synchronized(lock) {
            runCatching {
                val sharedPreferences = value as SharedPreferences
                val edit = sharedPreferences.edit()
                edit.remove("queue").commit()
            }
        }
    }

    fun loadState(): V0_2 {
        val emojiCompat = I1.k_2.a()
        val state = emojiCompat.b()

        // When b() returns 1 a ready state is returned at once; otherwise a state holding false is
        // created and handed, with this, to the callback registered through g.
        if (state == 1) {
            val ready = Q0.i(true)
            return ready
        }

        val loaded = P.d_2.N(false, U_2.f)

        val callback = K1.c_2(loaded, this)
        emojiCompat.g(callback)
        return loaded
    }

    /**
     * NumberKeyListener and K1.e_2 instances are returned as they are, and null stays null. Any
     * other listener is wrapped once in K1.e_2, so wrapping an already wrapped listener does not
     * nest.
     */
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        if (keyListener is NumberKeyListener) {
            return keyListener
        }

        return if (keyListener is K1.e_2) {
            keyListener
        } else if (keyListener == null) {
            null
        } else if (keyListener is NumberKeyListener) {
            keyListener
        } else {
            K1.e_2(keyListener)
        }
    }

    /**
     * Forwards the task result unchanged to the stored function.
     */
    override fun onSuccess(p1: Any?) {
        val function = value as H2.d_2
        function.invoke(p1)
    }

    fun hideSoftInput() {
        val view = value as View?
        if (view == null) {
            return
        }

        // Uses the view's window token as read at call time, with flags 0.
        val systemService = view.context.getSystemService("input_method")
        val inputMethodManager = systemService as InputMethodManager
        val windowToken = view.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    fun readQueue(): List<Any> {
        val lock = DemandQueue.lock

        // Holding the lock makes the read wait for any clearQueue or updateQueue in progress.
        return synchronized(lock) {
            loadQueue()
        }
    }

    /**
     * For each change, looks up the last stored state for its id and builds a record pairing
     * current and previous uptime, position and down flag. An id seen for the first time uses its
     * own uptime and position as previous, with down false. The map then keeps state only while
     * the pointer is down and drops the id once it is up, so the next down starts fresh.
     */
    fun produceEvent(event: io.sentry.o1_2, view: AndroidComposeView): G.u_2 {
        val list = event.a as ArrayList<*>
        val size = list.size

        val changes = o.m_2(size)

        val size2 = list.size

        for (i in 0 until size2) {
            val change = list[i] as t0.s_2
            val id = change.a

            val map = value as o.m_2
            // A negative index, or a slot holding o.n_2.a, means no state is stored for this id.
            val index = p.a_2.b(map.b, map.d, id)
            val previous: r_2? = if (index < 0 || map.c[index] === o.n_2.a) null else map.c[index] as r_2?
            val previousUptime: Long
            val previousDown: Boolean
            val previousPosition: Long
            if (previous == null) {
                previousUptime = change.b
                previousPosition = change.d
                previousDown = false
            } else {
                // The stored position goes through view.A, whereas the first-time case uses
                // change.d directly.
                previousPosition = view.A(previous.b)
                previousUptime = previous.a
                previousDown = previous.c
            }

            val historical = change.i_2
            val scrollDelta = change.j
            val originalPosition = change.k

            val changeId = change.a
            val changeUptime = change.b

            val changePosition = change.d
            val changeDown = change.e
            val changePressure = change.f

            val changeType = change.g

            val data = q_2(
                changeId, changeUptime, changePosition, changeDown, changePressure, previousUptime,
                previousPosition, previousDown, changeType, historical, scrollDelta, originalPosition
            )
            changes.b(data, changeId)

            val key = change.a
            val down = change.e

            // Down changes are stored with their uptime, c value and down flag, keyed by id.
            if (down) {
                map.b(r_2(change.b, change.c, down), key)
            } else {
                map.c(key)
            }
        }

        return G.u_2(changes, event)
    }

    override fun s(runnable: Runnable, timeMs: Long): Future<*> {
        val scheduledThreadPoolExecutor = value as ScheduledExecutorService

        // One-shot run after timeMs milliseconds; once l has shut the executor down, this throws
        // RejectedExecutionException.
        return scheduledThreadPoolExecutor.schedule(runnable, timeMs, TimeUnit.MILLISECONDS)
    }

    override fun submit(runnable: Runnable): Future<*>? {
        val scheduledThreadPoolExecutor = value as ScheduledExecutorService

        // Runs after tasks already queued on the single thread.
        return scheduledThreadPoolExecutor.submit(runnable)

    }

    // Falls back to an empty queue when the stored value cannot be read.
    fun loadQueue(): List<Any> {
        // Takes no lock itself; readQueue and updateQueue call it while holding DemandQueue.lock.
        // A missing key passes null to QueueCodec.decode.
        return runCatching {
            val sharedPreferences = value as SharedPreferences

            val string = sharedPreferences.getString("queue", null)
            QueueCodec.decode(string)
        }.getOrDefault(emptyList<Any>()) as List<Any>
    }

    override fun then(task: Task<Any?>): Any? {
        // A failed task is logged and mapped to k0("NO_RECAPTCHA") instead of propagating the
        // exception; a successful one passes its String result to k0.
        if (!task.isSuccessful) {
            val v8 = value as v8

            val exception = task.exception
            com.google.android.gms.common.internal.H_2.h(exception)
            Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + exception!!.message + "\n\n Failing open with a fake token.")
            return v8.k0("NO_RECAPTCHA")
        }

        return (value as v8).k0(task.result as String)
    }

    fun setEnabled(enabled: Boolean) {
        // Needs the kind 20 nesting, where value is a ServiceHolder whose own value is an r2.l_2.
        val serviceHolder = value as ServiceHolder
        val compat = serviceHolder.value as r2.l_2
        val state = compat.c as K1.i
        if (state.c == enabled) {
            return
        }
        // Any registered callback is removed under the write lock so it cannot change while other
        // threads walk it.
        if (state.b != null) {
            val emojiCompat = I1.k_2.a()
            val callback = state.b
            j2.s_2.T(callback, "initCallback cannot be null")
            val lock = emojiCompat.a
            lock.writeLock().lock()
            try {
                emojiCompat.b.remove(callback)
            } finally {
                lock.writeLock().unlock()
            }
        }
        state.c = enabled
        if (enabled) {
            // When enabling, the current load state is passed to K1.i.a right away.
            val loadState = I1.k_2.a().b()
            K1.i.a(state.a, loadState)
        }
    }

    override fun toString(): String {
        // Kind 12 wraps the string in angle brackets, so value "x" gives "<x>"; other kinds use
        // the default Object text.
        return when (kind) {
            12 -> {
                val res = "<"

                val str = value as String
                val char = '>'

                val sb = StringBuilder(res)

                sb.append(str)

                sb.append(char)

                sb.toString()
            }

            else -> {
                super.toString()
            }
        }
    }

    fun showSoftInput() {
        val view = value as View?
        if (view == null) {
            return
        }

        val isInEditMode = view.isInEditMode
        var focus: View? = null

        // A text editor, or any view in edit mode, takes focus itself; otherwise the view
        // currently focused under the root is used.
        if (!isInEditMode && !view.onCheckIsTextEditor()) {
            val viewRoot = view.rootView
            val findFocus = viewRoot.findFocus()
            focus = findFocus
        } else {
            view.requestFocus()
            focus = view
        }

        if (focus == null) {
            // Falls back to the root's content view when nothing has focus.
            val findViewById = view.rootView.findViewById<View>(android.R.id.content)
            focus = findViewById
        }

        if (focus == null) {
            return
        }

        val hasWindowFocus = focus.hasWindowFocus()
        if (!hasWindowFocus) {
            return
        }

        // Nothing is posted when no view was found or its window lacks focus; the work then runs
        // on that view's message queue.
        val runnable = A0.n_2(focus, 28)

        focus.post(runnable)
    }

    /**
     * Collects class names from the CREDENTIAL_PROVIDER_KEY meta-data of this package's services,
     * builds each through its Context constructor, and keeps those reporting isAvailableOnDevice.
     * Exactly one available provider is returned; none, or more than one, gives null.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun findCredentialProvider(): r1.d_2? {
        val activity = value as Activity

        val packageManager = activity.packageManager
        val packageName = activity.packageName
        val package_ = PackageManager.GET_META_DATA or PackageManager.GET_SERVICES

        val packageInfo = packageManager.getPackageInfo(
            packageName,
            package_
        )
        val arrayList = ArrayList<String>()

        val serviceInfoList = packageInfo.services
        if (serviceInfoList != null) {
            for (serviceInfo in serviceInfoList) {
                val metaData = serviceInfo.metaData
                if (metaData != null) {
                    val str = "androidx.credentials.CREDENTIAL_PROVIDER_KEY"
                    val string = metaData.getString(str)
                    if (string != null) {
                        arrayList.add(string)
                    }
                }
            }
        }

        val classNames = x4.o_2.f0(arrayList)
        if (classNames.isEmpty()) {
            return null
        }
        var provider: r1.d_2? = null
        for (next in classNames as List<String>) {
            // Classes that fail to load or construct, or are not r1.d_2, are skipped by the catch
            // below.
            try {
                val instance = Class.forName(next)
                    .getConstructor(Context::class.java).newInstance(activity)
                val candidate = instance as r1.d_2
                if (!candidate.isAvailableOnDevice()) {
                    continue
                }
                if (provider == null) {
                    provider = candidate
                } else {
                    val f = ("CredProviderFactory")
                    Log.i(f, "Only one active OEM CredentialProvider allowed")
                    return null
                }
            } catch (e: Throwable) {
                // Providers that cannot be loaded are skipped.
            }
        }
        return provider
    }

    /**
     * A read-modify-write under DemandQueue.lock: the list from loadQueue goes through transform,
     * is encoded and committed. If anything throws, runCatching drops the error before commit, so
     * the stored queue stays as it was.
     */
    fun updateQueue(transform: J4.c_2) {
        val lock = DemandQueue.lock
        synchronized(lock) {
            runCatching {
                val sharedPreferences = value as SharedPreferences
                val edit = sharedPreferences.edit()
                val invoke = transform.invoke(loadQueue())
                val encoded = QueueCodec.encode(invoke as List<Any>)

                edit.putString("queue", encoded).commit()
            }
        }
    }

    /**
     * Holds both this object's monitor and the lock in a while clearing; apply returns before the
     * write reaches disk.
     */
    @Synchronized
    fun clearStorage() {
        val apiClient = value as b_2

        val lock = apiClient.a
        lock.lock()
        try {
            val sharedPreferences = apiClient.b
            sharedPreferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    companion object {
        /**
         * Public and mutable, so assigning it replaces what getInstance returns.
         */
        @JvmField
        var instance: ServiceHolder? = null

        /**
         * Synchronized so concurrent first calls create only one instance. It is built with kind 0
         * from the application context, so it takes the storage branch and clearStorage applies to
         * it.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ServiceHolder {
            val applicationContext = context.applicationContext
            if (instance == null) {
                instance = ServiceHolder(applicationContext, 0)
            }

            return instance as ServiceHolder
        }
    }
}
