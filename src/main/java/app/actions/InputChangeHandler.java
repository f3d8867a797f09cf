/*
 * One-argument input handler whose seven loosely typed fields mean different things per mode. Mode
 * 0 takes a Double and launches a TimedEmitLambda through AdviceScreensKt.launchRequest. Any other
 * mode takes a Boolean, stores it in a state and, when it is true, fills four further states with
 * values derived from tax settings.
 */
package app.actions;

import advisor.AdviceScreensKt;
import app.earnings.ShiftStore;
import app.earnings.TaxSettings;
import java.util.Locale;
import app.receipt.ReceiptUtilKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class InputChangeHandler implements Function1 {

    public final int mode;
    /**
     * In mode 0 these hold the repository, scope, snackbar host and four strings; otherwise state
     * is a TaxSettings, label a Locale and the rest MutableStates.
     */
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
                TimedEmitLambda block= new TimedEmitLambda((ShiftStore)state,((Double)o), null);

                AdviceScreensKt.launchRequest((CoroutineScope)label,
                        (SnackbarHostState)flag,(String)extra,
                        (String)text,(String)locale,(String)value,
                        block);
                return Unit.INSTANCE;
            }

            default: {
                // The cast fails unless the argument is a Boolean, and a null argument throws on
                // unboxing.
                boolean enabled = ((Boolean) o).booleanValue();

                ((MutableState) flag).setValue(enabled);

                // On false only the flag state changes. Note that the field named locale holds a
                // MutableState here, while the Locale itself comes from label.
                if (enabled) {
                    TaxSettings tax = (TaxSettings) state;
                    ((MutableState) extra).setValue(ReceiptUtilKt.formatDecimal(25.0, (Locale) label));
                    ((MutableState) text).setValue(false);
                    ((MutableState) locale).setValue(ReceiptUtilKt.formatDecimal(tax.salesTaxRatePct, (Locale) label));
                    ((MutableState) value).setValue(tax.salesTaxLabel);
                }

                return Unit.INSTANCE;
            }
        }
    }

}
