package app.telemetry;

import com.galletia.ridesentinel.RideSentinelApp;

public final class DeferredTask implements Runnable {
    public final int kind;

    public DeferredTask(int i2) {
        this.kind = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind picks the job: 0 and 2 touch singletons, 1 runs a due upload. R8 had merged Sentry
        // NDK's library-loading lambda into the other kinds; the SDK keeps its own.
        switch (this.kind) {
            case 0: {
                // Only makes sure the singleton is initialised.
                ReportingSupervisor supervisor = ReportingSupervisor.instance;
                return;
            }
            case 1: {
                ReportingSupervisor supervisor = ReportingSupervisor.instance;
                try {
                    RideSentinelApp app = ReportingSupervisor.app;
                    if (app != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Uploads only when reporting is enabled and dueAt has passed; nothing
                        // runs while app is null.
                        if (ReportingSupervisor.settings.enabled && ReportingSupervisor.settings.dueAt <= currentTimeMillis) {
                            supervisor.runUpload(app, new UploadRequest(0L, ReportingSupervisor.settings.scope, false), currentTimeMillis);
                        }
                    }
                } finally {
                    // Cleared in finally, so an upload that throws does not block later
                    // scheduling.
                    ReportingSupervisor.uploadScheduled.set(false);
                }
                return;
            }
            case 2: {
                // Only makes sure the singleton is initialised.
                ErrorReporter reporter = ErrorReporter.instance;
                return;
            }
            default:
                return;
        }
    }
}
