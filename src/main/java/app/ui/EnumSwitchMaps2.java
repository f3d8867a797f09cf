/*
 * Builds switch tables once, when the class is initialized, and publishes only the FeatureStatus
 * table through the static field. The Feature and LoadState tables map each ordinal to ordinal
 * plus one. The FeatureStatus table swaps the first two: ordinal 1 gives case 1 and ordinal 0
 * gives case 2. Each store has its own try block that catches NoSuchFieldError only, so any other
 * error escapes the static initializer.
 */
package app.ui;

import app.decline.Feature;
import app.decline.FeatureStatus;

/**
 * Switch tables that map enum ordinals to case numbers.
 */
public abstract class EnumSwitchMaps2 {

    /** Case numbers by {@link FeatureStatus} ordinal. */
    public static final int[] $SwitchMap$app$decline$Feature;

    static {
        // The sized array needs at least 19 Feature constants. With fewer, the store at index 18
        // throws ArrayIndexOutOfBoundsException, which the catch does not handle.
        int[] featureMap = new int[Feature.values().length];
        try {
            featureMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[13] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[14] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[15] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[16] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[17] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            featureMap[18] = 19;
        } catch (NoSuchFieldError e) {}
        // The LoadState array likewise needs at least nine constants to take indices 0 to 8.
        int[] loadStateMap = new int[LoadState.values().length];
        try {
            loadStateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loadStateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loadStateMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            loadStateMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            loadStateMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            loadStateMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            loadStateMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            loadStateMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            loadStateMap[8] = 9;
        } catch (NoSuchFieldError e) {}
        // Indices above 3 keep Java's default 0, so a FeatureStatus ordinal of 4 or more looks up
        // case 0. Fewer than four constants makes a store fail during initialization.
        int[] map = new int[FeatureStatus.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after all four entries are set. A lookup of ordinal 2 then
        // returns 3.
        $SwitchMap$app$decline$Feature = map;
    }
}
