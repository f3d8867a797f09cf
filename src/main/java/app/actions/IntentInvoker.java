/*
 * Repeats one of two UI calls, chosen by which constructor ran. The permission-status constructor
 * sets kind 1, which leads to AppUi.showStatusCard; the other constructor sets kind 0, which leads
 * to AppHelpers.showTextField. The fields first, second and third hold different types for each
 * kind, and invoke casts them back on that basis.
 */
package app.actions;

import android.content.Intent;

import app.decline.PermissionState;
import app.ui.AppHelpers;
import app.ui.PermissionKind;
import app.ui2.AppUi;

public final class IntentInvoker implements J4.e_2 {

    public final int kind;
    /**
     * Holds a PermissionKind for kind 1 and a String for kind 0; third likewise holds an Intent or
     * a b0.n_2.
     */
    public final Object first;
    public final String name;
    public final Object second;
    public final Object third;
    public final String tag;
    public final boolean enabled;
    public final int flags;
    public final int index;

    public IntentInvoker(PermissionKind first, String name, PermissionState second, Intent third, String tag, boolean enabled, int flags, int index) {
        this.kind = 1;
        this.first = first;
        this.name = name;
        this.second = second;
        this.third = third;
        this.tag = tag;
        this.enabled = enabled;
        this.flags = flags;
        this.index = index;
    }

    public IntentInvoker(String name, J4.c_2 second, String tag, String first, b0.n_2 third, boolean enabled, int flags, int index) {
        this.kind = 0;
        this.name = name;
        this.second = second;
        this.tag = tag;
        this.first = first;
        this.third = third;
        this.enabled = enabled;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        int $changedRaw;
        switch (this.kind) {
            case 0:
                P.p_2 $composer = (P.p_2) composerArg;
                ((Number) changedArg).getClass();
                // Both branches pass the stored flags with the lowest bit set, and pass index
                // separately as the final argument.
                $changedRaw = P.d_2.d0(this.flags | 1);
                boolean enabledValue = this.enabled;
                int indexValue = this.index;
                AppHelpers.showTextField(this.name, (J4.c_2) this.second, this.tag, (String) this.first, (b0.n_2) this.third, enabledValue, $composer, $changedRaw, indexValue);
                return w4.s_2.a;
            // Every kind other than 0 lands here, and the casts below hold only for objects built
            // by the permission-status constructor.
            default:
                $composer = (P.p_2) composerArg;
                ((Number) changedArg).getClass();
                $changedRaw = P.d_2.d0(this.flags | 1);
                PermissionState state = (PermissionState) this.second;
                enabledValue = this.enabled;
                indexValue = this.index;
                AppUi.showStatusCard((PermissionKind) this.first, this.name, state, (Intent) this.third, this.tag, enabledValue, $composer, $changedRaw, indexValue);
                return w4.s_2.a;
        }
    }
}
