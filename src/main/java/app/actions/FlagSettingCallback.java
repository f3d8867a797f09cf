package app.actions;

import advisor.AdviceScreensKt;
import app.earnings.ShiftStore;

/**
 * Receives an amount and a checked flag, clears flag, then starts the request.
 */
public final class FlagSettingCallback implements J4.e_2 {
    public final P.a0_2 flag;
    public final ShiftStore store;
    public final P.a0_2 first;
    public final P.a0_2 second;
    public final P.a0_2 third;
    public final T4.E_2 scope;
    public final M.R4_2 stats;
    public final String title;
    public final String subtitle;
    public final String tag;
    public final String label;

    public FlagSettingCallback(P.a0_2 flag, ShiftStore store, P.a0_2 first, P.a0_2 second, P.a0_2 third, T4.E_2 scope, M.R4_2 stats, String title, String subtitle, String tag, String label) {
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
        // A null checkedArg throws NullPointerException on unboxing, while a null amount is passed
        // on into Tax.
        Double amount = (Double) amountArg;
        boolean checked = (Boolean) checkedArg;
        // Cleared before launchRequest, so flag is already FALSE when the request starts, whatever
        // its outcome.
        this.flag.setValue(Boolean.FALSE);
        AdviceScreensKt.launchRequest(this.scope, this.stats, this.title, this.subtitle, this.tag, this.label, new Tax(this.store, amount, checked, this.first, this.second, this.third, null));
        return w4.s_2.a;
    }
}
