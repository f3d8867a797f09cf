/*
 * Builds enum lookup tables when the class is initialized: one for DisplayMode ordinals, one for
 * SettingsRequestManager ordinals and one for HomeTab constants. $EnumSwitchMapping$0 holds the
 * SettingsRequestManager table. Each store is wrapped in a try block that catches
 * NoSuchFieldError, so a failure on one entry still lets the later entries be filled.
 */
package app.ui;

public abstract class ScreenEnumMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // DisplayMode ordinals 0 to 5 map to 1 to 6, so ordinal 3 maps to 4. Any slot past 5 stays
        // 0.
        int[] iArr = new int[DisplayMode.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            iArr[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            DisplayModeCompanion companion = DisplayMode.Companion;
            iArr[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        // SettingsRequestManager ordinal 0 maps to 1 and ordinal 1 maps to 2.
        int[] iArr2 = new int[SettingsRequestManager.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SettingsRequestManager arm = SettingsRequestManager.ARM;
            iArr2[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr2;
        int[] iArr3 = new int[HomeTab.values().length];
        // Unlike the tables above, these slots are found with ordinal(). CHARTS, LEARNING, ENGINE
        // and TRIPS receive 1 to 4 wherever they sit in HomeTab.
        try {
            iArr3[HomeTab.CHARTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[HomeTab.LEARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[HomeTab.ENGINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[HomeTab.TRIPS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
