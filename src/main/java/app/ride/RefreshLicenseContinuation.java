/*
 * Suspend-state holder for LicenseChecker.refreshLicense. On resume it saves the result, marks the
 * resume in label's sign bit and re-enters refreshLicense with itself as the continuation.
 */
package app.ride;

import internal.ContinuationImpl;

public final class RefreshLicenseContinuation extends ContinuationImpl {
    public Object value;
    public LicenseClock licenseClock;
    public c5.a_2 mutex;
    public Object result;
    public int label;
    public final LicenseChecker checker;

    public RefreshLicenseContinuation(LicenseChecker licenseChecker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.checker = licenseChecker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The null first argument is passed on every resume. The licenseClock and mutex fields are
        // not touched here.
        return this.checker.refreshLicense(null, this);
    }
}
