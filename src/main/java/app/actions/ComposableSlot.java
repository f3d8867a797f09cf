/*
 * Composable content for a button slot, invoked with a Composer and an int. It draws a TextButton
 * or Button whose click action is the stored content and whose inner item is picked by mode, and
 * it draws nothing when the skip guard holds. Mode 6 alone remembers a ChainedAction wrapper
 * across recompositions, and mode 10 alone adds a height modifier. Every path returns
 * Unit.INSTANCE.
 */
package app.actions;

import app.account.ChainedAction;
import app.account.ScreenLambdaKeys;
import app.ui.ColorTokens;
import app.ui.NavItemsPrimary;
import app.ui.StateTokens;
import app.ui.TypeTokens;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.compose.LibraryCallsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSlot implements Function2 {

    /**
     * Fixes which item the button carries: 0 to 10 each name one item, and any other value falls
     * through to ColorTokens.tintOverlay.
     */
    public final int mode;
    /**
     * The click action, passed directly as the first button argument in every mode except 6.
     */
    public final Function0 content;

    /**
     * Takes the action first and the mode second.
     */
    public ComposableSlot(final Function0 action, final int mode) {
        this.mode = mode;
        this.content = action;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The cast throws ClassCastException unless the first argument is a Composer; the second
        // argument is read only inside the skip guard, as a Number.
        final Composer composer = (Composer) o;
        switch (mode) {
            case 0:
                // The guard holds when the low two bits of o2 equal 2, as with 2 or 6 but not 3 or
                // 7, and composer.getSkipping() is true. In that case only composer.skipToGroupEnd() runs and nothing is
                // drawn. Every branch below repeats this guard.
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Every drawing branch passes content first and the mode's item just before
                    // composer; the two trailing ints are the same in all modes except 10.
                    LibraryCallsKt.TextButton(content, null, false, null, null, null, CachedOptions.primaryStyle, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 1:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.TextButton(content, null, false, null, null, null, CachedOptions.secondaryStyle, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 2:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Case 2 passes IconComposableCache.fileIcon where cases 0 and 1 pass the two
                    // CachedOptions styles; nothing else in the call changes.
                    LibraryCallsKt.TextButton(content, null, false, null, null, null, IconComposableCache.fileIcon, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 3:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.TextButton(content, null, false, null, null, null, ScreenLambdaKeys.lambdaAa, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 4:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.TextButton(content, null, false, null, null, null, StateTokens.stateLambda, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 5:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.TextButton(content, null, false, null, null, null, TypeTokens.bodyShape, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 6:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The remembered ChainedAction is rebuilt when composer.g reports a change or
                    // the slot still holds Composer.Companion.getEmpty(). Keep the X call and r(false) paired around
                    // this block.
                    composer.startReplaceGroup(1985479972);
                    Function0 action = content;
                    // Reuse the remembered wrapper unless the click action changed
                    boolean changed = composer.changed(action);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        // A new wrapper is stored only here, so recompositions with an unchanged
                        // action keep reusing the same ChainedAction instance.
                        rememberedValue = new ChainedAction(action, 2);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The cast holds because this group's remembered slot is written only by the
                    // line above.
                    Function0 action2 = (Function0) rememberedValue;
                    // Closes the group opened by startReplaceGroup; Compose needs these calls
                    // balanced, and closing before Button keeps the button's own groups outside
                    // this one.
                    composer.endReplaceGroup();
                    // Cases 6 and 8 call Button, which takes eight arguments before the item.
                    // The other cases call TextButton, which takes six.
                    LibraryCallsKt.Button(action2, null, false, null, null, null, null, null, NavItemsPrimary.navItem2, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 7:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.TextButton(content, null, false, null, null, null,
                            NavItemsPrimary.navItem3, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 8:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.Button(content, null, false, null, null, null, null, null, NavItemsPrimary.navItem7, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 9:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.TextButton(content, null, false, null, null, null, NavItemsPrimary.navItem8, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
            case 10:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Case 10 alone builds a modifier, heightIn on Modifier.Companion with 48, and
                    // passes it as the second TextButton argument, with trailing ints that differ
                    // from the other modes.
                    Modifier startModifier = LibraryCallsKt.heightIn(Modifier.Companion, 48, 0.0F, 2);
                    LibraryCallsKt.TextButton(content, startModifier, false, null, null, null, ColorTokens.tintBackground, composer, 805306416, 508);

                }
                return Unit.INSTANCE;
            // Reached by any mode outside 0 to 10, negatives included.
            default:
                if (((((Number)o2).intValue() & 3) ^ 2) == 0 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LibraryCallsKt.TextButton(content, null, false, null, null, null, ColorTokens.tintOverlay, composer, 805306368, 510);

                }
                return Unit.INSTANCE;
        }
    }

}
