/*
 * Draws content that depends on variant and on an int state read while drawing. Variant 0 shows a
 * text label: a string resource when the state is 0, otherwise the number itself, styled with the
 * theme's bodyMedium and the app's text color. Any other variant shows AppUi.showPlaceholder when
 * the state is 0 and AdviceScreensKt.summaryScreen otherwise. Because the state is read inside
 * invoke, a change to it leads Compose to redraw this content.
 */
package app.ui;

import advisor.AdviceScreensKt;
import app.ui2.AppUi;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;
import app.theme.AppColors;
import app.theme.AppThemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.text.TextStyle;
import app.compose.LibraryCallsKt;

public final class TitleBarContent implements Function2 {
    public final int variant;
    public final MutableIntState state;

    public TitleBarContent(MutableIntState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    /**
     * Both casts throw ClassCastException if composerObj is not a Composer or changedObj is not a
     * Number.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Unit unit = Unit.INSTANCE;
        MutableIntState state = this.state;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerObj;
                // If the low two bits of changed equal 2 and composer.getSkipping() is true, composer.skipToGroupEnd() is
                // called and nothing is drawn.
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The replace group brackets the conditional text lookup. Each start must be
                    // matched by an end, or the composer's group nesting is left unbalanced.
                    composer.startReplaceGroup(-393480777);
                    String text;
                    // Example: state 0 shows the resource string, state 7 shows "7", and state -2
                    // shows "-2".
                    if (state.getIntValue() == 0) {
                        text = LibraryCallsKt.stringResource(2131756800, composer);
                    } else {
                        text = String.valueOf(state.getIntValue());
                    }
                    composer.endReplaceGroup();
                    TextStyle style = ((Typography) composer.consume(TypographyKt.getLocalTypography())).getBodyMedium();
                    composer.startReplaceGroup(-190159068);
                    AppColors holder = (AppColors) composer.consume(AppThemeKt.LocalAppColors);
                    composer.endReplaceGroup();
                    // textColor is passed as the explicit color argument alongside style, and the
                    // string chosen above fills the text slot.
                    LibraryCallsKt.Text(text, null, holder.textColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530);
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    List promptLabelIds = ComposeScreens.promptLabelIds;
                    // Each branch opens its own replace group with a distinct key, so switching
                    // between 0 and non-zero replaces the subtree instead of reusing the other
                    // branch's slots.
                    if (state.getIntValue() == 0) {
                        composer.startReplaceGroup(-20715268);
                        AppUi.showPlaceholder(0, composer);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-20713479);
                        AdviceScreensKt.summaryScreen(0, composer);
                        composer.endReplaceGroup();
                    }
                }
                return unit;
            }
        }
    }
}
