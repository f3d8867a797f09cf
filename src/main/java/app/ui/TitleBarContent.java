package app.ui;

import advisor.AdviceScreensKt;
import app.ui2.AppUi;
import functions.Function2;
import java.util.List;
import kotlin.Unit;
import app.theme.AppColors;
import app.theme.AppThemeKt;

/**
 * variant 0 draws the count from state as text. Any other variant shows either the placeholder or
 * the summary screen.
 */
public final class TitleBarContent implements Function2 {
    public final int variant;
    public final P.f0_2 state;

    public TitleBarContent(P.f0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Unit unit = Unit.INSTANCE;
        P.f0_2 state = this.state;
        switch (this.variant) {
            case 0: {
                P.p_2 composer = (P.p_2) composerObj;
                // If the low two bits of changed equal 2 and composer.E() is true, composer.S() is
                // called and nothing is drawn.
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.E()) {
                    composer.S();
                } else {
                    composer.X(-393480777);
                    String text;
                    // A count of 0 shows a fixed string resource instead of "0". Any other count,
                    // including a negative one, is shown as its digits.
                    if (state.h() == 0) {
                        text = L4.a_2.b0(2131756800, composer);
                    } else {
                        text = String.valueOf(state.h());
                    }
                    composer.r(false);
                    I0.J style = ((M.O5) composer.l(M.P5.a)).k;
                    composer.X(-190159068);
                    AppColors holder = (AppColors) composer.l(AppThemeKt.LocalAppColors);
                    composer.r(false);
                    M.l5.b(text, null, holder.textColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530);
                }
                return unit;
            }
            default: {
                P.p_2 composer = (P.p_2) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.E()) {
                    composer.S();
                } else {
                    List promptLabelIds = ComposeScreens.promptLabelIds;
                    // This uses the same zero test as variant 0. Zero shows the placeholder and
                    // anything else shows the summary screen.
                    if (state.h() == 0) {
                        composer.X(-20715268);
                        AppUi.showPlaceholder(0, composer);
                        composer.r(false);
                    } else {
                        composer.X(-20713479);
                        AdviceScreensKt.summaryScreen(0, composer);
                        composer.r(false);
                    }
                }
                return unit;
            }
        }
    }
}
