package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * Seven shared values, each built once when the class loads, each pairing a fixed integer with a
 * NavLabels or NavIcons entry and false.
 */
public abstract class NavItemsSecondary {
    public static final ComposableLambda navSecondary1;
    public static final ComposableLambda navSecondary2;
    public static final ComposableLambda navSecondary3;
    public static final ComposableLambda navSecondary4;
    public static final ComposableLambda navSecondary5;
    public static final ComposableLambda navSecondary6;
    public static final ComposableLambda navSecondary7;

    static {
        NavLabels item1 = NavLabels.SECONDARY_1;
        navSecondary1 = ComposeInternals.composableLambdaInstance(-186004883, item1, false);
        NavIcons item2 = NavIcons.ICON_SECONDARY_2;
        navSecondary2 = ComposeInternals.composableLambdaInstance(-1493006539, item2, false);
        NavIcons item3 = NavIcons.ICON_SECONDARY_3;
        navSecondary3 = ComposeInternals.composableLambdaInstance(-72945383, item3, false);
        NavIcons item4 = NavIcons.ICON_SECONDARY_4;
        navSecondary4 = ComposeInternals.composableLambdaInstance(-519467184, item4, false);
        NavIcons item5 = NavIcons.ICON_SECONDARY_5;
        navSecondary5 = ComposeInternals.composableLambdaInstance(-558539120, item5, false);
        NavIcons item6 = NavIcons.ICON_SECONDARY_6;
        navSecondary6 = ComposeInternals.composableLambdaInstance(-169260281, item6, false);
        NavLabels item7 = NavLabels.SECONDARY_7;
        navSecondary7 = ComposeInternals.composableLambdaInstance(755004299, item7, false);
    }
}
