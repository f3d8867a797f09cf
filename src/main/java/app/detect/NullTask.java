/*
 * A Callable that returns null; VisionDetector submits it through its DetectorCore when
 * constructed.
 */
package app.detect;

import com.google.android.gms.common.internal.n_2;

import java.util.concurrent.Callable;

public final class NullTask implements Callable {
    public static final NullTask INSTANCE = new NullTask();

    @Override
    public final Object call() {
        n_2 logger = VisionDetector.LOGGER;
        return null;
    }
}
