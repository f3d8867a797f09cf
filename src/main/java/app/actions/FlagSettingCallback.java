/*
 * Takes an amount and a checked flag and first sets the flag state to false. It then calls
 * AdviceScreensKt.launchRequest with the scope, the snackbar host and four strings, together with
 * a new Tax built from the store, the amount, the checked value and the three other states.
 */
package app.actions;

import advisor.AdviceScreensKt;
import app.earnings.ShiftStore;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagSettingCallback implements Function2 {
    public final MutableState flag;
    public final ShiftStore store;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final CoroutineScope scope;
    public final SnackbarHostState stats;
    public final String title;
    public final String subtitle;
    public final String tag;
    public final String label;

    public FlagSettingCallback(MutableState flag, ShiftStore store, MutableState first, MutableState second, MutableState third, CoroutineScope scope, SnackbarHostState stats, String title, String subtitle, String tag, String label) {
        this.flag = flag;
        this.store = store;
        this.first = first;
        this.second = second;
        this.third = third;
        this.scope = scope;
        this.stats = stats;
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
        this.label = label;
    }

    @Override
    public Object invoke(Object amountArg, Object checkedArg) {
        Double amount = (Double) amountArg;
        // Unboxing makes a null checked argument throw NullPointerException before any state
        // changes.
        boolean checked = (Boolean) checkedArg;
        // The flag is cleared before the request starts, so it is already false even if
        // launchRequest throws.
        this.flag.setValue(Boolean.FALSE);
        AdviceScreensKt.launchRequest(this.scope, this.stats, this.title, this.subtitle, this.tag, this.label, new Tax(this.store, amount, checked, this.first, this.second, this.third, null));
        return Unit.INSTANCE;
    }
}
