/*
 * Base for lifecycle-bound detectors over a shared DetectorCore. Construction raises the core's
 * counter and submits a no-op task with a cancellation token on the given executor. close(), which
 * also runs on ON_DESTROY, cancels that token and queues an ApiClient job on the same executor.
 * The closed flag and synchronized close make every call after the first do nothing.
 */
package app.detect;

import concurrency.BoolMapper;
import database.SharedStatement;
import detectors.DetectorCore;
import runnables.ApiClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.internal.n_2;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class VisionDetector implements Closeable, LifecycleObserver {

    public static final n_2 LOGGER = new n_2("MobileVisionBase", "");
    public final DetectorCore detector;
    public final Executor executor;
    /**
     * Set by the first close(); getAndSet makes any later close return at once.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final CancellationTokenSource cancellationTokenSource;

    public VisionDetector(DetectorCore detector, Executor executor) {
        this.detector = detector;
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        this.cancellationTokenSource = cancellationTokenSource;
        this.executor = executor;
        ((AtomicInteger) detector.counter).incrementAndGet();
        // The NullTask carries the token that close() cancels. If the task fails,
        // ModelPreloader.INSTANCE logs the error.
        detector.submit(executor, NullTask.INSTANCE, cancellationTokenSource.getToken()).addOnFailureListener(ModelPreloader.INSTANCE);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public synchronized void close() {
        if (!this.closed.getAndSet(true)) {
            this.cancellationTokenSource.cancel();
            SharedStatement core = this.detector;
            Executor executor = this.executor;
            // A counter at zero or below throws IllegalStateException. closed is already true by
            // then, so a second close() returns quietly.
            if (((AtomicInteger) core.counter).get() > 0) {
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                ((BoolMapper) core.queue).execute(new ApiClient(8, core, taskCompletionSource), executor);
                taskCompletionSource.getTask();
                return;
            }
            throw new IllegalStateException();
        }
    }
}
