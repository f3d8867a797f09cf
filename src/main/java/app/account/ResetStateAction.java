/*
 * Callback that writes a pair of values into two MutableState objects, chosen by kind. Some kinds
 * also touch shared state: kind 6 raises StateFlags.flagB, and kind 7 sets the tab and screen
 * states to MORE and RULES. Every kind returns Unit.
 */
package app.account;

import app.ui.ComposeScreens;
import app.ui.AppScreen;
import app.ui.StateFlags;
import app.ui.Tab;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int kind;
    public final MutableState primaryState;
    public final MutableState secondaryState;

    public ResetStateAction(MutableState primaryState, MutableState secondaryState, int kind) {
        this.kind = kind;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // In every kind, primaryState is written before secondaryState.
        MutableState mutableState = this.secondaryState;
        MutableState mutableState2 = this.primaryState;
        // The states hold different types per kind: Boolean, Tab or null in one, and null,
        // Boolean, Section or EmptySet in the other. Callers must pair states of the matching
        // type.
        switch (this.kind) {
            case 0:
                // Kinds 0, 2 and 3 are identical: primary becomes false and secondary is cleared
                // to null.
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unit;
            case 1:
                // Kind 1 differs from kind 0 only in writing true to the primary state.
                mutableState2.setValue(Boolean.TRUE);
                mutableState.setValue(null);
                return unit;
            case 2:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unit;
            case 3:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unit;
            case 4:
                // Kind 4 reverses the usual roles: primary is cleared and secondary becomes true.
                mutableState2.setValue(null);
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 5:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 6:
                // Kind 6 selects the HUB tab, clears the secondary state, and then raises the
                // shared flagB.
                mutableState2.setValue(Tab.HUB);
                mutableState.setValue(null);
                StateFlags.flagB.setValue(Boolean.TRUE);
                return unit;
            case 7:
                Tab tab = Tab.MORE;
                List list = ComposeScreens.promptLabelIds;
                mutableState2.setValue(tab);
                mutableState.setValue(AppScreen.RULES);
                return unit;
            default:
                // Any kind above 7, or negative, clears primary and writes an empty set to
                // secondary rather than null.
                mutableState2.setValue(null);
                mutableState.setValue(kotlin.collections.EmptySet.INSTANCE);
                return unit;
        }
    }
}
