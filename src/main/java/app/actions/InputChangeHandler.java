package app.actions;

import advisor.AdviceScreensKt;
import app.earnings.ShiftStore;
import app.earnings.TaxSettings;
import java.util.Locale;
import app.receipt.ReceiptUtilKt;

/**
 * The fields hold different types per mode. In mode 0, state is a ShiftStore, label a scope and
 * the last four are strings. Otherwise state is TaxSettings, label a Locale and the rest are state
 * holders.
 */
public final class InputChangeHandler implements J4.c_2 {

    public final int mode;
    public final Object state;
    public final Object label;
    public final Object flag;
    public final Object extra;
    public final Object text;
    public final Object locale;
    public final Object value;
    public InputChangeHandler(final Object repository, final Object scope, final Object host,
                              final Object toastMessage, final Object confirmMessage, final Object retryActionLabel,
                              final Object retryMessage, final int mode) {
        this.mode = mode;
        this.state = repository;
        this.label = scope;
        this.flag = host;
        this.extra =toastMessage;
        this.text = confirmMessage;
        this.locale =retryActionLabel;
        this.value =retryMessage;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (mode) {
            case 0: {
                // o must be a Double here.
                TimedEmitLambda block= new TimedEmitLambda((ShiftStore)state,((Double)o), null);

                AdviceScreensKt.launchRequest((T4.E_2)label,
                        (M.R4_2)flag,(String)extra,
                        (String)text,(String)locale,(String)value,
                        block);
                return w4.s_2.a;
            }

            default: {
                boolean enabled = ((Boolean) o).booleanValue();

                ((P.a0_2) flag).setValue(enabled);

                // flag is always written first. The other four holders change only when enabled is
                // true, so switching off keeps their last values. Here extra gets 25.0 formatted
                // for the locale, locale gets the formatted tax rate and value gets the label.
                if (enabled) {
                    TaxSettings tax = (TaxSettings) state;
                    ((P.a0_2) extra).setValue(ReceiptUtilKt.formatDecimal(25.0, (Locale) label));
                    ((P.a0_2) text).setValue(false);
                    ((P.a0_2) locale).setValue(ReceiptUtilKt.formatDecimal(tax.salesTaxRatePct, (Locale) label));
                    ((P.a0_2) value).setValue(tax.salesTaxLabel);
                }

                return w4.s_2.a;
            }
        }
    }

}
