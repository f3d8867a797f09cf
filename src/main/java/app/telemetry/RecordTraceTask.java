/*
 * Runnable that, when reporting is enabled, records one trace entry in the shared diagnostics
 * buffer and then asks the supervisor to schedule a save. Label and details are sanitized and
 * shortened, and attributes are copied, before the lock is taken. The entry's number comes from
 * the counter that captures also use. Failures are caught and dropped.
 */
package app.telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.collections.ArrayDeque;
import kotlin.text.StringsKt;

public final class RecordTraceTask implements Runnable {
    public final ReportingSupervisor supervisor;

    public final Map attributes;
    public final String details;
    public final Boolean sampled;
    public final long duration;
    public final String label;
    public final String origin;
    public final long timestamp;

    /**
     * The argument order is timestamp, label, origin, details, sampled, duration, attributes.
     */
    public RecordTraceTask(ReportingSupervisor reportingSupervisor, long j2, String str, String str2, String str3, Boolean bool, long j3, Map map) {
        this.supervisor = reportingSupervisor;
        this.timestamp = j2;
        this.label = str;
        this.origin = str2;
        this.details = str3;
        this.sampled = bool;
        this.duration = j3;
        this.attributes = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (ReportingSupervisor.settings.enabled) {
            try {
                DiagnosticsBuffer buffer = ReportingSupervisor.diagnostics;
                // Each is sanitized first, then cut to its first 60 characters; origin is stored
                // as given.
                String kind = StringsKt.take(Sanitizer.sanitize(this.label), 60);
                String detail = StringsKt.take(Sanitizer.sanitize(this.details), 60);
                // The copy is made outside the lock, so the lock is held only for numbering and
                // queueing.
                LinkedHashMap data = FailsafeUtils.copyAttributes(this.attributes);
                synchronized (buffer.lock) {
                    // The number is taken and bumped under the lock, in the same sequence used for
                    // captures.
                    long seq = buffer.nextSeq;
                    buffer.nextSeq = seq + 1;
                    TraceEntry entry = new TraceEntry(seq, this.timestamp, kind, this.origin, detail, this.sampled, this.duration, data);
                    ((ArrayDeque) buffer.traces).addLast(entry);
                    // Keeps the 2000 newest traces, the same cap loadFile applies.
                    while (((ArrayDeque) buffer.traces).size() > 2000) {
                        ((ArrayDeque) buffer.traces).removeFirst();
                    }
                }
                this.supervisor.scheduleSave();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }
}
