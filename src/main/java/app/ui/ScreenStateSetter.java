/*
 * Zero-argument action that writes one fixed value into a shared Compose state, with the value
 * chosen by index. Index 0 stores Mode.ARM, indexes 1 to 5 and 7 store a Tab, 6, 9 and 10 store
 * null, and 13 flips a boolean. Every other index, including negatives and values above 17, stores
 * a fixed Boolean.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import java.util.List;
import kotlin.Unit;

public final class ScreenStateSetter implements Function0 {
    /**
     * Fixed per instance. The value type written depends on it, so an index must be paired with a
     * state of the matching kind.
     */
    public final int index;
    public final MutableState state;

    public ScreenStateSetter(MutableState mutableState, int i) {
        this.index = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (index) {
            case 0:
                Mode mode = Mode.ARM;
                List promptLabelIds = ComposeScreens.promptLabelIds;
                mutableState.setValue(mode);
                break;
            case 1:
                Tab tab = Tab.ADVISOR;
                List promptLabelIds2 = ComposeScreens.promptLabelIds;
                mutableState.setValue(tab);
                break;
            case 2:
                // Indexes 2 and 7 both select Tab.REPORTS.
                Tab tab2 = Tab.REPORTS;
                List promptLabelIds3 = ComposeScreens.promptLabelIds;
                mutableState.setValue(tab2);
                break;
            case 3:
                Tab tab3 = Tab.MAP_REPORTS;
                List promptLabelIds4 = ComposeScreens.promptLabelIds;
                mutableState.setValue(tab3);
                break;
            case 4:
                Tab tab4 = Tab.AUTOMATIONS;
                List promptLabelIds5 = ComposeScreens.promptLabelIds;
                mutableState.setValue(tab4);
                break;
            case 5:
                Tab tab5 = Tab.FEEDBACK;
                List promptLabelIds6 = ComposeScreens.promptLabelIds;
                mutableState.setValue(tab5);
                break;
            case 6:
                List promptLabelIds7 = ComposeScreens.promptLabelIds;
                mutableState.setValue(null);
                break;
            case 7:
                Tab tab6 = Tab.REPORTS;
                List promptLabelIds8 = ComposeScreens.promptLabelIds;
                mutableState.setValue(tab6);
                break;
            case 8:
                List promptLabelIds9 = ComposeScreens.promptLabelIds;
                mutableState.setValue(Boolean.FALSE);
                break;
            case 9:
                mutableState.setValue(null);
                break;
            case 10:
                mutableState.setValue(null);
                break;
            case 11:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 13:
                // Toggles the current value, so true becomes false and false becomes true; a null
                // or non-Boolean value throws instead.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 15:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 16:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 17:
                mutableState.setValue(Boolean.FALSE);
                break;
            // Any index outside 0 to 17 lands here and stores false, the same as indexes 8, 12, 14
            // and 17.
            default:
                mutableState.setValue(Boolean.FALSE);
                break;
        }
        return unit;
    }
}
