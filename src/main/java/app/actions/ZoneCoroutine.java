/*
 * Holds the arguments and locals of loadRideSummary across suspension; result carries the value it
 * resumes with.
 */
package app.actions;

import android.content.Context;

import advisor.AdviceScreensKt;
import app.earnings.EarningsData;

import java.time.ZoneId;

// Continuation state of AdviceScreensKt.loadRideSummary.
public final class ZoneCoroutine extends C4.c_2 {
    public Context context;
    public O4.l_2 request;
    public EarningsData settings;
    public String tag;
    public ZoneId zone;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in state marks a resumption, so loadRideSummary reads its saved values from
        // this object and not from the nulls passed here.
        this.state |= Integer.MIN_VALUE;
        return AdviceScreensKt.loadRideSummary(null, null, null, null, null, null, this);
    }

    public ZoneCoroutine(A4.d_2 completion) {
        super(completion);
    }
}
