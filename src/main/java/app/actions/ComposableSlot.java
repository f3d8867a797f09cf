package app.actions;

import app.account.ChainedAction;
import app.account.ScreenLambdaKeys;
import app.ui.ColorTokens;
import app.ui.NavItemsPrimary;
import app.ui.StateTokens;
import app.ui.TypeTokens;

/**
 * Draws content with one fixed style, icon or item per mode. Modes 11 and above, and negative
 * modes, fall to the default branch.
 */
public final class ComposableSlot implements J4.e_2 {

    public final int mode;
    public final J4.a_2 content;

    public ComposableSlot(final J4.a_2 action, final int mode) {
        this.mode = mode;
        this.content = action;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final P.p_2 composer = (P.p_2) o;
        switch (mode) {
            case 0:
                // The guard holds when the low two bits of o2 equal 2, as with 2 or 6 but not 3 or
                // 7, and composer.E() is true. In that case only composer.S() runs and nothing is
                // drawn. Every branch below repeats this guard.
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null, CachedOptions.primaryStyle, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 1:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null, CachedOptions.secondaryStyle, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 2:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null, IconComposableCache.fileIcon, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 3:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null, ScreenLambdaKeys.lambdaAa, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 4:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null, StateTokens.stateLambda, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 5:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null, TypeTokens.bodyShape, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 6:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    // The remembered ChainedAction is rebuilt when composer.g reports a change or
                    // the slot still holds P.l_2.a. Keep the X call and r(false) paired around
                    // this block.
                    composer.X(1985479972);
                    J4.a_2 action = content;
                    // Reuse the remembered wrapper unless the click action changed
                    boolean changed = composer.g(action);
                    Object rememberedValue = composer.N();
                    if (changed || rememberedValue == P.l_2.a) {
                        rememberedValue = new ChainedAction(action, 2);
                        composer.h0(rememberedValue);
                    }
                    J4.a_2 action2 = (J4.a_2) rememberedValue;
                    composer.r(false);
                    // Cases 6 and 8 call M.B2_2.b, which takes eight arguments before the item.
                    // The other cases call M.B2_2.l, which takes six.
                    M.B2_2.b(action2, null, false, null, null, null, null, null, NavItemsPrimary.navItem2, composer, 805306368, 510);
                }
                return w4.s_2.a;
            case 7:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null,
                            NavItemsPrimary.navItem3, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 8:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.b(content, null, false, null, null, null, null, null, NavItemsPrimary.navItem7, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 9:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null, NavItemsPrimary.navItem8, composer, 805306368, 510);

                }
                return w4.s_2.a;
            case 10:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    b0.q_2 startModifier = androidx.compose.foundation.layout.c_2.h(b0.n_2.a, 48, 0.0F, 2);
                    // Only this branch passes a second argument, and its two numbers differ from
                    // the other branches. 805306416 is 805306368 plus 48, and 508 is 510 minus 2.
                    M.B2_2.l(content, startModifier, false, null, null, null, ColorTokens.tintBackground, composer, 805306416, 508);

                }
                return w4.s_2.a;
            default:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.E()) {
                    composer.S();
                } else {
                    M.B2_2.l(content, null, false, null, null, null, ColorTokens.tintOverlay, composer, 805306368, 510);

                }
                return w4.s_2.a;
        }
    }

}
