package app.offer;

import android.content.Context;
import app.speed.EpisodeClosed;
import app.speed.SpeedEpisode;
import app.speed.SpeedLimitTracker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Turns speed watching off: closes any open episode, notifies it, stops the speed alert work and
 * logs the change.
 */
public final class SpeedWatchOffJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SpeedLimitTracker store;
    public final Context context;

    public SpeedWatchOffJob(SpeedLimitTracker speedLimitTracker, Context context, Continuation continuation) {
        super(2, continuation);
        this.store = speedLimitTracker;
        this.context = context;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new SpeedWatchOffJob(this.store, this.context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SpeedWatchOffJob speedWatchOffJob = (SpeedWatchOffJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so it runs to completion here and Unit is returned directly.
        speedWatchOffJob.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // reset returns null when no episode was open; only a closed episode gets a notification.
        EpisodeClosed episodeClosed = this.store.reset();
        if (episodeClosed != null) {
            SpeedAlerts speedAlerts = SpeedAlerts.instance;
            Context context = this.context;
            SpeedEpisode speedEpisode = episodeClosed.getEpisode();
            SpeedAlerts.notifySpeedEpisode(context, speedEpisode);
        }
        // Runs on every stop, whether or not an episode was closed.
        SpeedLimitTracker.current.setValue(null);
        OfferCaptureLog offerCaptureLog = OfferCaptureLog.INSTANCE;
        // Logs only while capture logging is on.
        if (OfferCaptureLog.isActive()) {
            OfferCaptureLog.log("speed watch: off");
        }
        return Unit.INSTANCE;
    }
}
