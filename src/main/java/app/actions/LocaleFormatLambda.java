package app.actions;

import java.util.Locale;

import app.receipt.ReceiptUtilKt;
import kotlin.jvm.functions.Function1;

/**
 * Formats a minor-unit amount with the stored pattern and locale. Every kind makes the same call.
 */
public final class LocaleFormatLambda implements Function1 {
    public final int kind;
    public final String pattern;
    public final Locale locale;

    public LocaleFormatLambda(String pattern, Locale locale, int kind) {
        this.kind = kind;
        this.pattern = pattern;
        this.locale = locale;
    }

    /**
     * The argument must be a non-null Long. Anything else fails on the cast or the unboxing.
     */
    @Override
    public final Object invoke(Object amountMinor) {
        String formatted;
        switch (this.kind) {
            case 0:
                formatted = ReceiptUtilKt.formatCurrency(((Long) amountMinor).longValue(), this.pattern, this.locale);
                break;
            case 1:
                formatted = ReceiptUtilKt.formatCurrency(((Long) amountMinor).longValue(), this.pattern, this.locale);
                break;
            default:
                formatted = ReceiptUtilKt.formatCurrency(((Long) amountMinor).longValue(), this.pattern, this.locale);
                break;
        }
        return formatted;
    }
}
