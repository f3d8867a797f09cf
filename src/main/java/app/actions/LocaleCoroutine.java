package app.actions;

import android.content.Context;

import advisor.AdviceScreensKt;
import app.earnings.EarningsData;

import java.time.ZoneId;
import java.util.Locale;

// Continuation state of AdviceScreensKt.buildReportContent.
public final class LocaleCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * These fields keep the values of buildReportContent across suspension points.
     */
    public Context context;
    public kotlin.ranges.LongRange request;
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
        // The sign bit marks a resumption, so buildReportContent reads its saved state here
        // instead of the null arguments.
        this.state |= Integer.MIN_VALUE;
        return AdviceScreensKt.buildReportContent(null, null, null, null, null, null, null, null, null, this);
    }

    public LocaleCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
