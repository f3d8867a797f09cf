/*
 * Runnable that, when reporting is enabled, turns one capture into formatted text, appends it to
 * the shared diagnostics buffer's capture queue and then asks its owner to schedule a save. It
 * takes its sequence number from the same counter and lock that RecordTraceTask and
 * DiagnosticsBuffer.loadFile use, so traces and captures share one numbering. Any failure is
 * caught and dropped, so run never throws.
 */
package app.telemetry;

import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.ArrayDeque;

public final class CaptureTask implements Runnable {
    public final ReportingSupervisor owner;
    public final Object payload;
    public final long timestamp;
    public final String label;
    public final String origin;
    public final String details;
    public final List frames;

    /**
     * The first list argument becomes frames and the second becomes payload.
     */
    public CaptureTask(ReportingSupervisor reportingSupervisor, long j_1, String str, String str_2, String str3, List list, List list2) {
        this.owner = reportingSupervisor;
        this.timestamp = j_1;
        this.label = str;
        this.origin = str_2;
        this.details = str3;
        this.frames = list;
        this.payload = list2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (ReportingSupervisor.settings.enabled) {
            try {
                DiagnosticsBuffer buffer = ReportingSupervisor.diagnostics;
                // Only the payload's size reaches the formatter, so payload must be a List.
                int size = ((List) this.payload).size();
                String text = ReportingSupervisor.formatCapture(this.timestamp, this.label, this.origin, this.details, this.frames, size);
                synchronized (buffer.lock) {
                    // nextSeq is read and advanced under the lock, so two tasks never get the same
                    // number.
                    TraceCapture capture = new TraceCapture(buffer.nextSeq++, this.timestamp, text);
                    ((ArrayDeque) buffer.captures).addLast(capture);
                    // Keeps the 30 newest captures by dropping from the front, the same cap
                    // loadFile applies.
                    while (((ArrayDeque) buffer.captures).size() > 30) {
                        ((ArrayDeque) buffer.captures).removeFirst();
                    }
                }
                // Runs after the lock is released, once the capture is queued.
                this.owner.scheduleSave();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }
}
