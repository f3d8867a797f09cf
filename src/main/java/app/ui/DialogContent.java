/*
 * Supplies small Compose content lambdas as shared instances, and each draws one piece of UI
 * chosen by index when the composition calls it with a composer and a changed-bits value. Indexes
 * 0–3 and 7–9 show a string resource as text. Indexes 4 and 5 show an icon with no second
 * argument. Index 6 shows a close icon with a resolved description and a theme-derived tint, and
 * any other index shows a fixed literal string. No state is kept between calls, so one instance
 * can be invoked on every recomposition.
 */
package app.ui;

import advisor.AdviceScreensKt;
import app.receipt.ReceiptUtilKt;
import app.widgets.Buttons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import app.compose.LibraryCallsKt;

public final class DialogContent implements Function2 {
    /**
     * The constant names do not pick the content; only the index passed here does, so
     * permissionDenied draws whatever case 0 draws.
     */
    public static final DialogContent permissionDenied = new DialogContent(0);
    public static final DialogContent locationRequired = new DialogContent(1);
    public static final DialogContent networkError = new DialogContent(2);
    public static final DialogContent gpsOff = new DialogContent(3);
    public static final DialogContent timeout = new DialogContent(4);
    public static final DialogContent invalidInput = new DialogContent(5);
    public static final DialogContent notFound = new DialogContent(6);
    public static final DialogContent unauthorized = new DialogContent(7);
    public static final DialogContent rateLimited = new DialogContent(8);
    public static final DialogContent maintenance = new DialogContent(9);
    /**
     * Index 10 has no case of its own and falls through to the default branch.
     */
    public static final DialogContent offline = new DialogContent(10);
    /**
     * Set once at construction and never changed, so one instance always draws the same branch.
     */
    public final int index;

    /**
     * Any int is accepted, and every value outside 0–9, including negative ones, reaches the
     * default branch.
     */
    public DialogContent(int index) {
        this.index = index;
    }

    /**
     * composerObj must be a Composer and changedObj a Number, or the casts throw
     * ClassCastException. Example: changed 6 gives 6 & 3 = 2, so a skipping composer skips;
     * changed 1 gives 1, so content is always emitted.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (index) {
            case 0: {
                Composer composer = (Composer) composerObj;
                // Every branch tests the low two bits of changed against 2 together with
                // composer.getSkipping(). When both hold, it calls composer.skipToGroupEnd() and draws nothing.
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Resolving through the composer reads the string for the current
                    // configuration; every other Text argument is a zero or null placeholder.
                    LibraryCallsKt.Text(LibraryCallsKt.stringResource(2131756774, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.Text(LibraryCallsKt.stringResource(2131756772, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.Text(LibraryCallsKt.stringResource(2131756653, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.Text(LibraryCallsKt.stringResource(2131756674, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The second argument is null here, while case 6 passes a resolved string in
                    // that slot.
                    LibraryCallsKt.Icon(Buttons.getButtonIcon(), null, null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.Icon(AdviceScreensKt.getAddIcon(), null, null, 0L, composer, 48, 12);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The tint argument comes from the ColorScheme read out of LocalColorScheme
                    // via composer.consume, so it follows whichever theme is in scope at the call
                    // site.
                    LibraryCallsKt.Icon(ReceiptUtilKt.getCloseIcon(), LibraryCallsKt.stringResource(2131756692, composer), null, M.ComposeAliasesKt.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.Text(LibraryCallsKt.stringResource(2131756814, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.Text(LibraryCallsKt.stringResource(2131756834, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.Text(LibraryCallsKt.stringResource(2131756459, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Unlike the other text branches, this literal bypasses stringResource and so
                    // does not change with locale, and its changed argument is 6 rather than 0.
                    LibraryCallsKt.Text("https://api.example.com", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
