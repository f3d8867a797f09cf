/*
 * Suspension state for ServiceWatchWorker.watchServices. The fields hold values kept across
 * suspension, and label holds the resume point. On resume, invokeSuspend stores the result and
 * calls watchServices again with this object.
 */
package app.telemetry;

import android.content.ComponentName;
import android.content.Context;

import com.galletia.ridesentinel.telemetry.ServiceWatchWorker;

import app.continuation.BaseContinuation;

public final class ServiceWatchContinuation extends BaseContinuation {
    public FailsafeReporter reporter;
    public String name;
    public ComponentName componentName;
    public Context context;
    public Object product;
    public int label;
    public final ServiceWatchWorker worker;

    public ServiceWatchContinuation(ServiceWatchWorker serviceWatchWorker, BaseContinuation continuation) {
        super(continuation);
        this.worker = serviceWatchWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.product = obj;
        // Sets the top bit of label, while the lower bits keep the resume point, before
        // re-entering watchServices.
        this.label |= Integer.MIN_VALUE;
        return this.worker.watchServices(this);
    }
}
