/*
 * Runnable for maintenance on the diagnostics file. Kind 0 loads the saved file into the shared
 * buffer. Any other kind cancels the queued upload work and deletes the file. Each step catches
 * its own failure.
 */
package app.telemetry;

import com.galletia.ridesentinel.RideSentinelApp;

import androidx.work.WorkManager;

import kotlin.ResultKt;

public final class UploadTask implements Runnable {
    public final int kind;

    public final RideSentinelApp app;

    public UploadTask(RideSentinelApp rideSentinelApp, int i2) {
        this.kind = i2;
        this.app = rideSentinelApp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ReportingSupervisor supervisor = ReportingSupervisor.instance;
                try {
                    // A load failure is dropped and the buffer keeps its current contents.
                    ReportingSupervisor.diagnostics.loadFile(ReportingSupervisor.diagnosticsFile(this.app));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return;
            }
            default: {
                try {
                    // Cancellation has its own try, so a failure here still lets the file deletion
                    // run.
                    WorkManager.getInstance(this.app).cancelUniqueWork("ridesentinel-diagnostics-upload");
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                ReportingSupervisor supervisor = ReportingSupervisor.instance;
                try {
                    // The result of delete is ignored, so a file that cannot be deleted stays in
                    // place without any signal.
                    ReportingSupervisor.diagnosticsFile(this.app).delete();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return;
            }
        }
    }
}
