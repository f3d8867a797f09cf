package app.telemetry;

import android.graphics.Bitmap;

import com.google.android.gms.internal.mlkit_vision_text_common.zzoa;
import com.google.android.gms.internal.mlkit_vision_text_common.zzob;
import com.google.android.gms.internal.mlkit_vision_text_common.zzoh;
import com.google.android.gms.internal.mlkit_vision_text_common.zzot;
import com.google.android.gms.internal.mlkit_vision_text_common.zzou;
import com.google.android.gms.internal.mlkit_vision_text_common.zzow;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrx;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrz;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsa;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsb;
import com.google.android.gms.internal.mlkit_vision_text_common.zztr;
import com.google.android.gms.internal.mlkit_vision_text_common.zzub;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuf;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.earnings.util.CollectionSizeKt;
import app.earnings.util.CollectionUtils;
import collections.ListDeque;
import files.FileUtils;
import image.ImageFrame;
import json.JsonList;
import json.JsonRecord;
import recognition.RecognizerTask;
import results.FailureResult;
import results.ResultSupport;
import text.TextCharsets;

// Also serves as the ML Kit logging event supplier; the fields then hold the task, its timing, event type and image.
public final class DiagnosticsBuffer implements zzub {
    /**
     * Traces and captures share one sequence; nextSeq is the number the next one of either
     * receives. In logger mode it holds the elapsed milliseconds instead.
     */
    public long nextSeq;
    public final Object lock;
    public final Object traces;
    public final Object captures;

    public DiagnosticsBuffer(RecognizerTask task, long elapsedMs, zzou eventType, ImageFrame image) {
        this.lock = task;
        this.nextSeq = elapsedMs;
        this.traces = eventType;
        this.captures = image;
    }

    /**
     * Buffer mode starts with empty lists and numbering at 1. The lock guards nextSeq and both
     * lists.
     */
    public DiagnosticsBuffer() {
        this.lock = new Object();
        this.traces = new ListDeque();
        this.captures = new ListDeque();
        this.nextSeq = 1;
    }

    /**
     * Replaces the buffer with the contents of a saved file. A path that is not a file, an
     * unreadable file or invalid JSON leaves the buffer untouched.
     */
    public final void loadFile(File path) {
        Object a;
        if (path.isFile()) {
            try {
                a = new JsonRecord(FileUtils.readText(path, TextCharsets.DEFAULT));
            } catch (Throwable th) {
                a = ResultSupport.failure(th);
            }
            JsonRecord root = (JsonRecord) (a instanceof FailureResult ? null : a);
            if (root != null) {
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                JsonList traceArray = root.optArray("traces");
                if (traceArray != null) {
                    int size = traceArray.values.size();
                    // A trace that fails to parse is skipped on its own and the rest still load.
                    for (int i2 = 0; i2 < size; i2++) {
                        try {
                            arrayList.add(FailsafeUtils.parseFlowEvent(traceArray.getObject(i2)));
                        } catch (Throwable th2) {
                            ResultSupport.failure(th2);
                        }
                    }
                }
                JsonList captureArray = root.optArray("captures");
                if (captureArray != null) {
                    int size2 = captureArray.values.size();
                    for (int i3 = 0; i3 < size2; i3++) {
                        try {
                            JsonRecord item = captureArray.getObject(i3);
                            // Each capture needs seq, ts and text; a missing field drops only that
                            // capture.
                            arrayList2.add(new TraceCapture(item.getLong("seq"), item.getLong("ts"), item.getString("text")));
                        } catch (Throwable th3) {
                            ResultSupport.failure(th3);
                        }
                    }
                }
                // Parsing happens before the lock is taken, so only the swap runs under it.
                synchronized (this.lock) {
                    // Entries recorded before the load are set aside so they survive the reload.
                    List previousTraces = CollectionUtils.toList((ListDeque) this.traces);
                    List previousCaptures = CollectionUtils.toList((ListDeque) this.captures);
                    ((ListDeque) this.traces).clear();
                    ((ListDeque) this.captures).clear();
                    ListDeque arrayDeque = (ListDeque) this.traces;
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        arrayDeque.addLast((TraceEntry) it.next());
                    }
                    ListDeque arrayDeque2 = (ListDeque) this.captures;
                    Iterator it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        arrayDeque2.addLast((TraceCapture) it2.next());
                    }
                    ArrayList arrayList3 = new ArrayList(CollectionSizeKt.collectionSizeOrDefault(arrayList, 10));
                    for (Object obj : arrayList) {
                        arrayList3.add(Long.valueOf(((TraceEntry) obj).seq));
                    }
                    ArrayList arrayList4 = new ArrayList(CollectionSizeKt.collectionSizeOrDefault(arrayList2, 10));
                    for (Object obj2 : arrayList2) {
                        arrayList4.add(Long.valueOf(((TraceCapture) obj2).seq));
                    }
                    // The next number is the larger of the stored nextSeq (default 1) and one past
                    // the first loaded seq, or 1 when nothing loaded. For example, stored 5 with
                    // first seq 9 gives 10.
                    Long lastSeq = (Long) CollectionUtils.firstOrNull(CollectionUtils.plus(arrayList3, arrayList4));
                    long longValue = lastSeq != null ? lastSeq.longValue() : 0L;
                    long storedNextSeq = root.optLong("nextSeq", 1L);
                    long jMax = Math.max(storedNextSeq, longValue + 1);
                    // Entries buffered before loading are renumbered after the loaded ones.
                    Iterator it3 = previousTraces.iterator();
                    while (it3.hasNext()) {
                        TraceEntry traceEntry = (TraceEntry) it3.next();
                        long j3 = 1 + jMax;
                        ((ListDeque) this.traces).addLast(new TraceEntry(jMax, traceEntry.ts, traceEntry.kind, traceEntry.label, traceEntry.detail, traceEntry.ok, traceEntry.elapsedMs, traceEntry.data));
                        jMax = j3;
                    }
                    // For example, with jMax 10, two buffered traces and one buffered capture get
                    // 10, 11 and 12, and nextSeq becomes 13.
                    long j4 = jMax;
                    Iterator it4 = previousCaptures.iterator();
                    long j5 = j4;
                    while (it4.hasNext()) {
                        TraceCapture traceCapture = (TraceCapture) it4.next();
                        long j6 = j5 + 1;
                        ((ListDeque) this.captures).addLast(new TraceCapture(j5, traceCapture.ts, traceCapture.text));
                        j5 = j6;
                    }
                    this.nextSeq = j5;
                    // The same caps apply in RecordTraceTask and CaptureTask: 2000 traces and 30
                    // captures. The oldest go first, so loaded entries are dropped before buffered
                    // ones.
                    while (((ListDeque) this.traces).count > 2000) {
                        ((ListDeque) this.traces).removeFirst();
                    }
                    while (((ListDeque) this.captures).count > 30) {
                        ((ListDeque) this.captures).removeFirst();
                    }
                }
            }
        }
    }

    /**
     * Snapshot taken under the lock so nextSeq and both lists agree. The keys match the ones
     * loadFile reads.
     */
    public final JsonRecord toJson() {
        JsonRecord record;
        synchronized (this.lock) {
            record = new JsonRecord();
            record.put(this.nextSeq, "nextSeq");
            ListDeque arrayDeque = (ListDeque) this.traces;
            ArrayList arrayList = new ArrayList(CollectionSizeKt.collectionSizeOrDefault(arrayDeque, 10));
            for (Object obj : arrayDeque) {
                arrayList.add(((TraceEntry) obj).toPayload());
            }
            record.put(new JsonList(arrayList), "traces");
            ListDeque arrayDeque2 = (ListDeque) this.captures;
            ArrayList arrayList2 = new ArrayList(CollectionSizeKt.collectionSizeOrDefault(arrayDeque2, 10));
            for (Object obj2 : arrayDeque2) {
                TraceCapture traceCapture = (TraceCapture) obj2;
                JsonRecord captureRecord = new JsonRecord();
                captureRecord.put(traceCapture.seq, "seq");
                captureRecord.put(traceCapture.ts, "ts");
                captureRecord.put(traceCapture.text, "text");
                arrayList2.add(captureRecord);
            }
            record.put(new JsonList(arrayList2), "captures");
        }
        return record;
    }

    /**
     * Logger mode only: the fields are cast back to the task, the elapsed ms, the event type and
     * the image.
     */
    @Override // com.google.android.gms.internal.mlkit_vision_text_common.zzub
    public final zztr zza() {
        RecognizerTask task = (RecognizerTask) this.lock;
        long j2 = this.nextSeq;
        zzou eventType = (zzou) this.traces;
        ImageFrame image = (ImageFrame) this.captures;
        zzrx eventBuilder = new zzrx();
        zzoh detailsBuilder = new zzoh();
        detailsBuilder.zzc(j2);
        detailsBuilder.zzd(eventType);
        detailsBuilder.zze(RecognizerTask.loggingInfo);
        Boolean bool = Boolean.TRUE;
        detailsBuilder.zza(bool);
        detailsBuilder.zzb(bool);
        eventBuilder.zzd(detailsBuilder.zzf());
        // Only bitmap frames (format -1) report a byte count; formats with no branch here log 0.
        int i2 = image.format;
        int allocationByteCount = 0;
        if (i2 == -1) {
            Bitmap bitmap = image.bitmap;
            com.google.android.gms.common.internal.H_2.h(bitmap);
            allocationByteCount = bitmap.getAllocationByteCount();
        } else if (i2 == 17 || i2 == 842094169) {
            com.google.android.gms.common.internal.H_2.h(null);
            throw null;
        } else if (i2 == 35) {
            com.google.android.gms.common.internal.H_2.h(null);
            throw null;
        }
        zzoa imageInfoBuilder = new zzoa();
        // Maps the frame format to the logged format: -1 BITMAP, 16 NV16, 17 NV21, 35 YUV_420_888,
        // 842094169 YV12, anything else UNKNOWN_FORMAT.
        imageInfoBuilder.zza(i2 != -1 ? i2 != 16 ? i2 != 17 ? i2 != 35 ? i2 != 842094169 ? zzob.UNKNOWN_FORMAT : zzob.YV12 : zzob.YUV_420_888 : zzob.NV21 : zzob.NV16 : zzob.BITMAP);
        imageInfoBuilder.zzb(allocationByteCount);
        eventBuilder.zzc(imageInfoBuilder.zzd());
        zzsa optionsBuilder = new zzsa();
        // The script is always logged as Latin.
        optionsBuilder.zza(zzsb.LATIN);
        eventBuilder.zze(optionsBuilder.zzc());
        zzrz eventDetails = eventBuilder.zzf();
        zzow wrapper = new zzow();
        // Thick or thin follows the task options.
        wrapper.zze(task.options.isThick() ? zzot.TYPE_THICK : zzot.TYPE_THIN);
        wrapper.zzh(eventDetails);
        return zzuf.zzf(wrapper);
    }
}
