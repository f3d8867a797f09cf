/*
 * Suspend-state holder for LicenseChecker.checkLicense. On resume it stores the incoming result,
 * marks the resume and calls checkLicense again with itself, so that the method continues from its
 * saved step.
 */
package app.ride;

import internal.ContinuationImpl;

public final class CheckLicenseContinuation extends ContinuationImpl {
    public Object value;
    public Object other;
    public Object extra;
    public Object result;
    public int label;
    public final LicenseChecker checker;

    public CheckLicenseContinuation(LicenseChecker licenseChecker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.checker = licenseChecker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label is the Kotlin coroutine resume marker. The first argument
        // to checkLicense is null on every resume.
        this.label |= Integer.MIN_VALUE;
        return this.checker.checkLicense(null, this);
    }
}
