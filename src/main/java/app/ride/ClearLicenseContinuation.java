/*
 * Suspend-state holder for LicenseChecker.clearLicense. On resume it keeps the incoming result,
 * flags the resume in label and re-enters clearLicense with itself as the continuation.
 */
package app.ride;

import internal.ContinuationImpl;

public final class ClearLicenseContinuation extends ContinuationImpl {
    public Object value;
    public Object other;
    public c5.a_2 mutex;
    public Object result;
    public int label;
    public final LicenseChecker checker;

    public ClearLicenseContinuation(LicenseChecker licenseChecker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.checker = licenseChecker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resume and not a fresh one. The other public fields
        // are not touched here.
        this.label |= Integer.MIN_VALUE;
        return this.checker.clearLicense(null, this);
    }
}
