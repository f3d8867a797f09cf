/*
 * Holds the arguments and locals of buildReportContent across suspension, with result carrying the
 * value it resumes with.
 */
package app.actions;

import android.content.Context;

import advisor.AdviceScreensKt;
import app.earnings.EarningsData;

import java.time.ZoneId;
import java.util.Locale;

// Continuation state of AdviceScreensKt.buildReportContent.
public final class LocaleCoroutine extends C4.c_2 {
    public Context context;
    public O4.l_2 request;
    public EarningsData settings;
    public String tag;
    public String name;
    public ZoneId zone;
    public String title;
    public Locale locale;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of state marks a resumption, so the re-entered buildReportContent
        // reads its values from this object and not from the nulls passed here.
        this.state |= Integer.MIN_VALUE;
        return AdviceScreensKt.buildReportContent(null, null, null, null, null, null, null, null, null, this);
    }

    public LocaleCoroutine(A4.d_2 completion) {
        super(completion);
    }
}
