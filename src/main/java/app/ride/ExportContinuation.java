/*
 * Continuation object for the suspending AppSupport.writeBackup export. Its public fields keep the
 * export's inputs, stream and upload details across suspensions, and resuming it hands control
 * back to writeBackup.
 */
package app.ride;

import java.io.OutputStream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportContinuation extends ContinuationImpl {
    public final AppSupport client;
    public Object input;
    public boolean compressed;
    public ExportData writer;
    public OutputStream output;
    public String url;
    public String fileName;
    public String token;
    public String mimeType;
    public String label;
    public String appVersion;
    public String deviceId;
    public String path;
    public String uploadId;
    public String checksum;
    public Object response;
    public Object result;
    public int state;

    public ExportContinuation(final AppSupport client, final ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Keeps the resumed value in result, sets the sign bit of state and re-enters writeBackup
        // with this continuation.
        this.state |= Integer.MIN_VALUE;
        return this.client.writeBackup(null, null, null, false, this);
    }
}
