/*
 * Builds once at class load a table, indexed by position in the array IntMath.enumValues(9)
 * returns, that yields switch case numbers 1 to 9.
 */
package app.flow2;

import app.util.IntMath;

// Maps enum ordinals to switch case numbers.
public abstract class ModeOrdinals {
    public static final int[] ordinalMap;

    static {
        int[] iArr = new int[IntMath.enumValues(9).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            // Index 6 takes case 3 ahead of indexes 2 to 5, so past index 1 the cases no longer
            // follow index order: index 2 gives 4, index 8 gives 9.
            iArr[6] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[2] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[3] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr[4] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr[5] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError e9) {
        }
        ordinalMap = iArr;
    }
}
