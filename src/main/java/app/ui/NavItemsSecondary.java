/*
 * Holds seven static X.a_2 values, built once at class initialisation, each from a fixed int key,
 * a NavLabels or NavIcons constant, and false.
 */
package app.ui;

public abstract class NavItemsSecondary {
    public static final X.a_2 navSecondary1;
    public static final X.a_2 navSecondary2;
    public static final X.a_2 navSecondary3;
    public static final X.a_2 navSecondary4;
    public static final X.a_2 navSecondary5;
    public static final X.a_2 navSecondary6;
    public static final X.a_2 navSecondary7;

    static {
        NavLabels item1 = NavLabels.SECONDARY_1;
        navSecondary1 = new X.a_2(-186004883, item1, false);
        NavIcons item2 = NavIcons.ICON_SECONDARY_2;
        navSecondary2 = new X.a_2(-1493006539, item2, false);
        NavIcons item3 = NavIcons.ICON_SECONDARY_3;
        navSecondary3 = new X.a_2(-72945383, item3, false);
        NavIcons item4 = NavIcons.ICON_SECONDARY_4;
        navSecondary4 = new X.a_2(-519467184, item4, false);
        NavIcons item5 = NavIcons.ICON_SECONDARY_5;
        navSecondary5 = new X.a_2(-558539120, item5, false);
        NavIcons item6 = NavIcons.ICON_SECONDARY_6;
        navSecondary6 = new X.a_2(-169260281, item6, false);
        NavLabels item7 = NavLabels.SECONDARY_7;
        navSecondary7 = new X.a_2(755004299, item7, false);
    }
}
