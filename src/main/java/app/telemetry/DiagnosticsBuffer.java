/*
 * In-memory store of trace entries and text captures that numbers both from one sequence, keeps at
 * most 2000 traces and 30 captures, and converts to and from JSON. Writers append under lock and
 * trim the oldest entries. loadFile merges a saved file with whatever was buffered before it ran.
 * toJson produces the same keys that loadFile reads. Every access to the deques and nextSeq goes
 * through lock.
 */
package app.telemetry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import org.json.JSONArray;
import org.json.JSONObject;

// R8 had merged ML Kit's logging event supplier into this class (a second constructor and zza());
// that library part is left to ML Kit itself.
public final class DiagnosticsBuffer {
    /**
     * Traces and captures share one sequence; nextSeq is the number the next one of either
     * receives.
     */
    public long nextSeq;
    /**
     * Guards traces, captures and nextSeq together.
     */
    public final Object lock;
    /**
     * Holds an ArrayDeque of TraceEntry, oldest first.
     */
    public final Object traces;
    /**
     * Holds an ArrayDeque of TraceCapture, oldest first.
     */
    public final Object captures;

    public DiagnosticsBuffer() {
        this.lock = new Object();
        this.traces = new ArrayDeque();
        this.captures = new ArrayDeque();
        // Numbering starts at 1 when nothing has been loaded.
        this.nextSeq = 1;
    }

    public final void loadFile(File path) {
        Object a;
        // A missing path or a directory leaves the buffer untouched.
        if (path.isFile()) {
            try {
                a = new JSONObject(FilesKt.readText(path, Charsets.UTF_8));
            } catch (Throwable th) {
                a = ResultKt.createFailure(th);
            }
            // An unreadable file or bad JSON yields null, and the method returns without changing
            // anything.
            JSONObject root = (JSONObject) (a instanceof Result.Failure ? null : a);
            if (root != null) {
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                JSONArray traceArray = root.optJSONArray("traces");
                if (traceArray != null) {
                    int size = traceArray.length();
                    for (int i2 = 0; i2 < size; i2++) {
                        try {
                            // Each element is parsed on its own, so one bad trace is skipped
                            // without losing the rest.
                            arrayList.add(FailsafeUtils.parseFlowEvent(traceArray.getJSONObject(i2)));
                        } catch (Throwable th2) {
                            ResultKt.createFailure(th2);
                        }
                    }
                }
                JSONArray captureArray = root.optJSONArray("captures");
                if (captureArray != null) {
                    int size2 = captureArray.length();
                    for (int i3 = 0; i3 < size2; i3++) {
                        try {
                            JSONObject item = captureArray.getJSONObject(i3);
                            // A capture needs seq, ts and text; if any is missing, getLong or
                            // getString throws and that item is skipped.
                            arrayList2.add(new TraceCapture(item.getLong("seq"), item.getLong("ts"), item.getString("text")));
                        } catch (Throwable th3) {
                            ResultKt.createFailure(th3);
                        }
                    }
                }
                // Parsing happens outside the lock; only the swap into the deques holds it.
                synchronized (this.lock) {
                    // Snapshots of entries buffered before the load, which are re-added after the
                    // loaded ones.
                    List previousTraces = CollectionsKt.toList((ArrayDeque) this.traces);
                    List previousCaptures = CollectionsKt.toList((ArrayDeque) this.captures);
                    ((ArrayDeque) this.traces).clear();
                    ((ArrayDeque) this.captures).clear();
                    ArrayDeque arrayDeque = (ArrayDeque) this.traces;
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        arrayDeque.addLast((TraceEntry) it.next());
                    }
                    ArrayDeque arrayDeque2 = (ArrayDeque) this.captures;
                    Iterator it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        arrayDeque2.addLast((TraceCapture) it2.next());
                    }
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    for (Object obj : arrayList) {
                        arrayList3.add(Long.valueOf(((TraceEntry) obj).seq));
                    }
                    ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                    for (Object obj2 : arrayList2) {
                        arrayList4.add(Long.valueOf(((TraceCapture) obj2).seq));
                    }
                    // firstOrNull picks the first loaded trace's seq, or the first capture's seq
                    // when no traces loaded, or null when neither loaded, which becomes 0.
                    Long lastSeq = (Long) CollectionsKt.firstOrNull(CollectionsKt.plus(arrayList3, arrayList4));
                    long longValue = lastSeq != null ? lastSeq.longValue() : 0L;
                    // A file without nextSeq defaults to 1.
                    long storedNextSeq = root.optLong("nextSeq", 1L);
                    // The larger of the stored counter and that seq plus one; e.g. stored 50 with
                    // first seq 12 gives 50, and a missing counter with first seq 12 gives 13.
                    long jMax = Math.max(storedNextSeq, longValue + 1);
                    // Entries buffered before loading are renumbered after the loaded ones.
                    Iterator it3 = previousTraces.iterator();
                    while (it3.hasNext()) {
                        TraceEntry traceEntry = (TraceEntry) it3.next();
                        // Each buffered trace takes the current number, then the counter steps;
                        // e.g. from 50, two traces get 50 and 51.
                        long j3 = 1 + jMax;
                        ((ArrayDeque) this.traces).addLast(new TraceEntry(jMax, traceEntry.ts, traceEntry.flow, traceEntry.attempt, traceEntry.step, traceEntry.ok, traceEntry.elapsedMs, traceEntry.fields));
                        jMax = j3;
                    }
                    long j4 = jMax;
                    Iterator it4 = previousCaptures.iterator();
                    // Captures continue from where the traces stopped; in the example above one
                    // capture gets 52.
                    long j5 = j4;
                    while (it4.hasNext()) {
                        TraceCapture traceCapture = (TraceCapture) it4.next();
                        long j6 = j5 + 1;
                        ((ArrayDeque) this.captures).addLast(new TraceCapture(j5, traceCapture.ts, traceCapture.text));
                        j5 = j6;
                    }
                    // One past the last renumbered entry, e.g. 53, or jMax unchanged when nothing
                    // was buffered.
                    this.nextSeq = j5;
                    // Trimming after the merge removes the oldest loaded entries before any
                    // buffered ones.
                    while (((ArrayDeque) this.traces).size() > 2000) {
                        ((ArrayDeque) this.traces).removeFirst();
                    }
                    while (((ArrayDeque) this.captures).size() > 30) {
                        ((ArrayDeque) this.captures).removeFirst();
                    }
                }
            }
        }
    }

    /**
     * The snapshot is built under the lock so nextSeq and both lists match. Traces are written by
     * TraceEntry.toPayload and read back by FailsafeUtils.parseFlowEvent, so those two formats
     * must stay in step.
     */
    public final JSONObject toJson() throws org.json.JSONException {
        JSONObject record;
        synchronized (this.lock) {
            record = new JSONObject();
            record.put("nextSeq", this.nextSeq);
            ArrayDeque arrayDeque = (ArrayDeque) this.traces;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayDeque, 10));
            for (Object obj : arrayDeque) {
                arrayList.add(((TraceEntry) obj).toPayload());
            }
            record.put("traces", new JSONArray(arrayList));
            ArrayDeque arrayDeque2 = (ArrayDeque) this.captures;
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayDeque2, 10));
            for (Object obj2 : arrayDeque2) {
                TraceCapture traceCapture = (TraceCapture) obj2;
                JSONObject captureRecord = new JSONObject();
                captureRecord.put("seq", traceCapture.seq);
                captureRecord.put("ts", traceCapture.ts);
                captureRecord.put("text", traceCapture.text);
                arrayList2.add(captureRecord);
            }
            record.put("captures", new JSONArray(arrayList2));
        }
        return record;
    }
}
