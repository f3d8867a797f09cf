/*
 * Builds a fixed lookup table from SpamDetectorController.Screen ordinals to small case numbers.
 * The table is filled once, when the class is initialized, and is read through
 * $EnumSwitchMapping$0.
 */
package app.ui;

public abstract class EnumSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The table has one slot per Screen constant. Slots 2, 3, 4, 5, 7, 8, 1 and 0 receive 1 to
        // 8 in that order, so ordinal 7 maps to 5. Any other slot, such as 6, stays 0.
        int[] iArr = new int[SpamDetectorController.Screen.values().length];
        // Each store sits in its own try block that catches NoSuchFieldError, so a failure on one
        // entry still lets the later entries be filled.
        try {
            SpamDetectorController.Screen screen = SpamDetectorController.Screen.MAIN;
            iArr[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SpamDetectorController.Screen screen = SpamDetectorController.Screen.MAIN;
            iArr[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SpamDetectorController.Screen screen = SpamDetectorController.Screen.MAIN;
            iArr[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SpamDetectorController.Screen screen = SpamDetectorController.Screen.MAIN;
            iArr[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            SpamDetectorController.Screen screen = SpamDetectorController.Screen.MAIN;
            iArr[7] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            SpamDetectorController.Screen screen = SpamDetectorController.Screen.MAIN;
            iArr[8] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            SpamDetectorController.Screen screen = SpamDetectorController.Screen.MAIN;
            iArr[1] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            SpamDetectorController.Screen screen = SpamDetectorController.Screen.MAIN;
            iArr[0] = 8;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
