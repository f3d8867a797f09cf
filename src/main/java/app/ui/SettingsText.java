package app.ui;

import app.decline.AskAnyway;
import app.decline.Temperature;
import app.theme.ThemeValues;

/**
 * kind fixes the content type: 0 expects AskAnyway, 1 expects String, and any other value expects
 * X.a_2. A mismatch throws ClassCastException.
 */
public final class SettingsText implements J4.e_2 {
    public final int kind;
    public final Object content;
    public final boolean expanded;

    /**
     * This constructor always gives kind 0.
     */
    public SettingsText(AskAnyway content, boolean expanded) {
        this.kind = 0;
        this.content = content;
        this.expanded = expanded;
    }

    public SettingsText(int kind, Object content, boolean expanded) {
        this.kind = kind;
        this.content = content;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(Object composable, Object index) {
        switch (this.kind) {
            case 0: {
                P.p_2 composer = (P.p_2) composable;
                int n = ((Number)index).intValue();
                // When the low two bits of n equal 2 and composer.E() returns true, nothing is
                // emitted and composer.S() is called instead. Every kind uses this same check.
                if ((n & 3) == 2 && composer.E()) {
                    composer.S();
                } else {
                    Object[] args = new Object[1];
                    Temperature temperature = ((AskAnyway)this.content).temperature;
                    boolean expanded = this.expanded;
                    // The temperature is formatted from celsius together with the expanded flag,
                    // then inserted into the string resource.
                    args[0] = SetupConstants.formatTemperature(temperature.celsius, expanded);
                    M.l5.b(L4.a_2.c0(2131756893, args, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return w4.s_2.a;
            }
            case 1: {
                P.p_2 composer = (P.p_2) composable;
                int n = ((Number)index).intValue();
                if ((n & 3) == 2 && composer.E()) {
                    composer.S();
                } else {
                    b0.q_2 modifier = androidx.compose.foundation.layout.b_2.h(b0.n_2.a, 8, 3);
                    I0.J textStyle = ((M.O5)composer.l(M.P5.a)).o;
                    long color;
                    // expanded selects color z or s. Each branch brackets its read with X(key) and
                    // r(false), so those calls must stay paired.
                    if (this.expanded) {
                        composer.X(-380149134);
                        color = ((M.x0_2)composer.l(M.z0_2.a)).z;
                        composer.r(false);
                    } else {
                        composer.X(-380146702);
                        color = ((M.x0_2)composer.l(M.z0_2.a)).s;
                        composer.r(false);
                    }
                    M.l5.b((String)this.content, modifier, color, 0L, null, null, null, 0L, null, 0L, 0, false, 1, 0, null, textStyle, composer, 48, 3456, 53240);
                }
                return w4.s_2.a;
            }
            default: {
                P.p_2 composer = (P.p_2) composable;
                int n = ((Number)index).intValue();
                if ((n & 3) == 2 && composer.E()) {
                    composer.S();
                } else {
                    // expanded selects the primary or secondary color scheme; shapes and
                    // typography stay fixed.
                    M.x0_2 colorScheme = this.expanded ? ThemeValues.primaryColorScheme : ThemeValues.secondaryColorScheme;
                    M.O5 typography = ThemeValues.typography;
                    M.v2_2.a(colorScheme, ThemeValues.shapes, typography, (X.a_2)this.content, composer, 432);
                }
                return w4.s_2.a;
            }
        }
    }
}
