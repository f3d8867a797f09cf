/*
 * Suspend-state holder for BackupRestorer.restore. When resumed it stores the result, sets the
 * resume bit in label and calls restore again with a null first argument and itself.
 */
package app.ride;

import internal.ContinuationImpl;

import java.io.File;

public final class ReadFileContinuation extends ContinuationImpl {
    public Object value;
    public Object other;
    public File file;
    public Object extra;
    public int label;
    public Object result;
    public final BackupRestorer restorer;

    public ReadFileContinuation(BackupRestorer backupRestorer, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.restorer = backupRestorer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The file and other fields are not touched here; they are left for restore to use across
        // its suspensions.
        this.label |= Integer.MIN_VALUE;
        return this.restorer.restore(null, this);
    }
}
