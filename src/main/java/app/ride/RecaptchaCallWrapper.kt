/*
 * Serves three unrelated roles through one set of fields, and the constructor decides which. It
 * can be a Task continuation that fetches a new reCAPTCHA token, a loader of offer feedback from
 * the database, or a vectorized animation spec that applies one per-component spec to each index.
 * Each role casts last and the three caches to what its own constructor stored, so a method works
 * only on an instance built by the matching constructor.
 */
package app.ride

import android.os.CancellationSignal
import android.util.Log

import animation.AnimVector
import animation.Animations
import animation.FloatSpec
import animation.VectorizedSpec
import auth.SessionStore
import com.galletia.ridesentinel.data.AppDb_Impl
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzadr
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import io.sentry.config.a_2
import persistence.InsertAdapter
import specs.UniformAnimations
import sql.SqlQuery
import tokens.TokenContinuation

class RecaptchaCallWrapper : Continuation<Any?, Any?>, VectorizedSpec {

    /**
     * Holds the tenant, the database, a deque or the per-component Animations, depending on the
     * constructor.
     */
    val last: Any

    /**
     * In the token role these three hold the session store, the action and the next continuation.
     * In the animation role they start null and become reused result vectors.
     */
    var valueCache: Any? = null
    var velocityCache: Any? = null
    var targetVelocityCache: Any? = null

    constructor(tenant: String, store: SessionStore, action: RecaptchaAction, next: TokenContinuation) {
        last = tenant
        valueCache = store
        velocityCache = action
        targetVelocityCache = next
    }

    constructor(db: AppDb_Impl) {
        last = db
        valueCache = InsertAdapter(db, 12)
        velocityCache = SharedStatement(db, 7)
        targetVelocityCache = SharedStatement(db, 8)
    }

    constructor() {
        last = ArrayDeque<Any?>()
    }

    constructor(animations: Animations) {
        last = animations
    }

    /**
     * Builds the per-component Animations from the one FloatSpec, then hands them to the
     * Animations constructor.
     */
    constructor(spec: FloatSpec) : this(UniformAnimations(spec, 26))

    suspend fun loadFeedback(): Any? {
        val query = SqlQuery.acquire(0, "SELECT * FROM offer_feedback ORDER BY createdAtMs DESC")
        val signal = CancellationSignal()
        val callable = FeedbackQueryCallable(this, query, 0)
        // This needs the database constructor, since last is cast to AppDb_Impl.
        return a_2.X(last as AppDb_Impl, signal, callable)
    }

    /** Longest duration over all vector components. */
    override fun durationNanos(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        var maxDuration = 0L
        // Takes the longest component: component durations of 100 and 300 ns give 300, and an
        // empty vector gives 0.
        for (i in 0 until initialValue.size()) {
            maxDuration = Math.max(
                maxDuration,
                (last as Animations).get(i).durationNanos(initialValue.get(i), targetValue.get(i), initialVelocity.get(i))
            )
        }
        return maxDuration
    }

    override fun valueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        // Created once from the first call's initial value and overwritten on every later call, so
        // a caller must copy any result it keeps.
        if (valueCache == null) {
            valueCache = initialValue.newVector()
        }
        // The loop length comes from the cache, so later calls assume vectors of the same size.
        val size = (valueCache as AnimVector).size()
        for (i in 0 until size) {
            (valueCache as AnimVector).set(
                i,
                (last as Animations).get(i).valueFromNanos(playTimeNanos, initialValue.get(i), targetValue.get(i), initialVelocity.get(i))
            )
        }
        return valueCache as AnimVector
    }

    override fun velocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        // A lazily created, reused buffer like the one in valueFromNanos, shaped here after the
        // initial velocity.
        if (velocityCache == null) {
            velocityCache = initialVelocity.newVector()
        }
        val size = (velocityCache as AnimVector).size()
        for (i in 0 until size) {
            (velocityCache as AnimVector).set(
                i,
                (last as Animations).get(i).velocityFromNanos(playTimeNanos, initialValue.get(i), targetValue.get(i), initialVelocity.get(i))
            )
        }
        return velocityCache as AnimVector
    }

    override fun endVelocity(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        // A separate buffer, so an end velocity is not overwritten by velocityFromNanos results.
        if (targetVelocityCache == null) {
            targetVelocityCache = initialVelocity.newVector()
        }
        val size = (targetVelocityCache as AnimVector).size()
        for (i in 0 until size) {
            (targetVelocityCache as AnimVector).set(
                i,
                (last as Animations).get(i).endVelocity(initialValue.get(i), targetValue.get(i), initialVelocity.get(i))
            )
        }
        return targetVelocityCache as AnimVector
    }

    /** On a rejected token, refreshes the reCAPTCHA config and fetches a new token. */
    override fun then(task: Task<Any?>): Any? {
        // A successful task, or a failure that zzadr.zzc does not accept, is returned unchanged.
        var it: Any? = task
        if (!task.isSuccessful) {
            val exception = task.exception
            // A failed task must carry its exception, and checkNotNull throws otherwise.
            Preconditions.checkNotNull(exception)
            if (zzadr.zzc(exception)) {
                // Level 4 is Log.INFO.
                val loggable = Log.isLoggable("RecaptchaCallWrapper", 4)
                val tenant = last as String
                if (loggable) {
                    Log.i(
                        "RecaptchaCallWrapper",
                        "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant $tenant"
                    )
                }
                // Fetches a token for the same tenant and action, then chains the stored
                // continuation onto that task.
                it = (valueCache as SessionStore)
                    .fetchToken(tenant, true, velocityCache as RecaptchaAction)
                    .continueWithTask(targetVelocityCache as TokenContinuation)
            }
        }
        return it
    }
}
