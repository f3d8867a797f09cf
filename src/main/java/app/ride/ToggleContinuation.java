/*
 * Suspend-state holder for LicenseChecker.fetchLicense. Unlike its siblings it extends Kotlin's
 * own ContinuationImpl. On resume it stores the result, flags the resume and calls fetchLicense
 * again.
 */
package app.ride;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ToggleContinuation extends ContinuationImpl {
    public boolean flag;
    public int label;
    public LicenseClock licenseClock;
    public final LicenseChecker checker;
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object value;
    public Object result;

    public ToggleContinuation(LicenseChecker licenseChecker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.checker = licenseChecker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The boolean argument is passed as false on every resume, whatever value the flag field
        // holds.
        return this.checker.fetchLicense(false, null, this);
    }
}
