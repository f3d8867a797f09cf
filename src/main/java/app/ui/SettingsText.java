/*
 * Draws one of three small settings pieces during composition. These are a formatted temperature
 * text, a padded small label whose color follows expanded, or a MaterialTheme around stored
 * content with expanded choosing the color scheme. content is cast in invoke to the type the kind
 * requires.
 */
package app.ui;

import app.decline.AskAnyway;
import app.decline.Temperature;
import app.theme.ThemeValues;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import app.compose.LibraryCallsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * kind fixes the content type: 0 expects AskAnyway, 1 expects String, and any other value expects
 * ComposableLambda. A mismatch throws ClassCastException.
 */
public final class SettingsText implements Function2 {
    public final int kind;
    public final Object content;
    public final boolean expanded;

    /**
     * Fixes kind at 0, so content here is always an AskAnyway.
     */
    public SettingsText(AskAnyway content, boolean expanded) {
        this.kind = 0;
        this.content = content;
        this.expanded = expanded;
    }

    /**
     * Nothing here ties kind to content's type; only the casts in invoke check it.
     */
    public SettingsText(int kind, Object content, boolean expanded) {
        this.kind = kind;
        this.content = content;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(Object composable, Object index) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composable;
                // Unboxing through Number accepts any numeric index, while null throws.
                int n = ((Number)index).intValue();
                // When the low two bits of n equal 2 and composer.getSkipping() returns true, nothing is
                // emitted and composer.skipToGroupEnd() is called instead. Every kind uses this same check.
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Object[] args = new Object[1];
                    // The celsius value, formatted with the expanded flag, is the only format
                    // argument to the string resource. The resulting string is the text handed to
                    // LibraryCallsKt.Text.
                    Temperature temperature = ((AskAnyway)this.content).temperature;
                    boolean expanded = this.expanded;
                    args[0] = SetupConstants.formatTemperature(temperature.celsius, expanded);
                    LibraryCallsKt.Text(LibraryCallsKt.stringResource(2131756893, args, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composable;
                int n = ((Number)index).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Pads with 8 and 3 through LibraryCallsKt.padding and styles the text with
                    // labelSmall from the current Typography.
                    Modifier modifier = LibraryCallsKt.padding(Modifier.Companion, 8, 3);
                    TextStyle textStyle = ((Typography)composer.consume(TypographyKt.getLocalTypography())).getLabelSmall();
                    long color;
                    // Each color branch sits in its own replace group with a distinct key, so the
                    // composer keeps the two branches apart when expanded flips. Every
                    // startReplaceGroup must be matched by endReplaceGroup on the same path.
                    if (this.expanded) {
                        composer.startReplaceGroup(-380149134);
                        color = app.compose.SchemeColors.z__CS((ColorScheme)composer.consume(ColorSchemeKt.getLocalColorScheme()));
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-380146702);
                        color = app.compose.SchemeColors.s__CS((ColorScheme)composer.consume(ColorSchemeKt.getLocalColorScheme()));
                        composer.endReplaceGroup();
                    }
                    LibraryCallsKt.Text((String)this.content, modifier, color, 0L, null, null, null, 0L, null, 0L, 0, false, 1, 0, null, textStyle, composer, 48, 3456, 53240);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composable;
                int n = ((Number)index).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // When expanded is true the scheme is ThemeValues.primaryColorScheme,
                    // otherwise secondaryColorScheme. Shapes and typography come from ThemeValues
                    // either way, and content, cast to Function2, becomes the themed body.
                    ColorScheme colorScheme = this.expanded ? ThemeValues.primaryColorScheme : ThemeValues.secondaryColorScheme;
                    Typography typography = ThemeValues.typography;
                    MaterialThemeKt.MaterialTheme(colorScheme, ThemeValues.shapes, typography, (Function2)this.content, composer, 432, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
