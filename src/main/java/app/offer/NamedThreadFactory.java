package app.offer;

import app.telemetry.ReportingSupervisor;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int i) {
        this.kind = i;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // kind picks the thread name; every thread is a daemon, so none keeps the process alive.
        // Kinds other than 0, 1 and 2 get the telemetry name.
        int i = this.kind;
        if (i == 0) {
            Thread thread = new Thread(runnable, "decline-arm");
            thread.setDaemon(true);
            return thread;
        }
        if (i == 1) {
            Thread thread2 = new Thread(runnable, "rs-pixel-ocr");
            thread2.setDaemon(true);
            // Priority 4 is one step below Thread.NORM_PRIORITY (5).
            thread2.setPriority(4);
            return thread2;
        }
        if (i != 2) {
            Thread thread3 = new Thread(runnable, "rs-telemetry");
            thread3.setDaemon(true);
            return thread3;
        }
        Thread thread4 = new Thread(runnable, "rs-diagnostics");
        thread4.setDaemon(true);
        // Each new diagnostics thread replaces the one recorded before.
        ReportingSupervisor.diagnosticsThread = thread4;
        return thread4;
    }
}
