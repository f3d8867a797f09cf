/*
 * Maps each AppScreen ordinal to a case number from 1 to 12, so a switch can index
 * $SwitchMap$app$ui$AppScreen by screen.ordinal() and land on a fixed case even if the enum's
 * constants are reordered. Ordinals with no entry stay 0 and match none of the cases 1–12. A
 * second, DisplayMode-sized table is filled by literal indexes rather than by ordinal() calls.
 */
package app.ui;

// Ordinal-to-case tables for switches over AppScreen and DisplayMode.
public abstract class ScreenSwitchMaps {
    public static final int[] $SwitchMap$app$ui$AppScreen;

    static {
        // The table is sized from AppScreen.values() at class load, so any constants beyond the
        // twelve listed keep the value 0.
        int[] screenMapping = new int[AppScreen.values().length];
        // Each write sits in its own try, so a constant missing at run time raises
        // NoSuchFieldError for that entry alone and does not stop class initialisation.
        try {
            // Example: if AUTOMATIONS has ordinal 3, screenMapping[3] becomes 1 and a lookup for
            // AUTOMATIONS yields case 1.
            screenMapping[AppScreen.AUTOMATIONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.RULES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.ADVISOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.SETUP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.HOME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.VEHICLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.LICENSE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.ABOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.REPORTS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.MAP_REPORTS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.FEEDBACK.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            screenMapping[AppScreen.NETWORK.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        // The array is stored only after every entry has been attempted, so no reader of this
        // field sees it partly filled.
        $SwitchMap$app$ui$AppScreen = screenMapping;
        // Built but never stored.
        int[] modeMapping = new int[DisplayMode.values().length];
        // The writes give index 0 → 1, 4 → 2, 1 → 3, 2 → 4, 3 → 5 and 5 → 6. DisplayMode therefore
        // needs at least six constants, or the write throws ArrayIndexOutOfBoundsException, which
        // these catch blocks do not handle.
        try {
            modeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            modeMapping[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            modeMapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            modeMapping[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            modeMapping[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            modeMapping[5] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
