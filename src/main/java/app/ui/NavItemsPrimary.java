/*
 * Holds ten static X.a_2 values. Each is built from a fixed int key, a NavLabels or NavIcons
 * constant, and false. They are created once, in declaration order, when the class is first
 * initialised, so every reader sees the same instances.
 */
package app.ui;

public abstract class NavItemsPrimary {
    public static final X.a_2 navItem1;
    public static final X.a_2 navItem2;
    public static final X.a_2 navItem3;
    public static final X.a_2 navItem4;
    public static final X.a_2 navItem5;
    public static final X.a_2 navItem6;
    public static final X.a_2 navItem7;
    public static final X.a_2 navItem8;
    public static final X.a_2 navItem9;
    public static final X.a_2 navItem10;

    static {
        NavLabels item1 = NavLabels.PRIMARY_1;
        navItem1 = new X.a_2(-1922564363, item1, false);
        NavLabels item2 = NavLabels.PRIMARY_2;
        navItem2 = new X.a_2(1926150031, item2, false);
        NavLabels item3 = NavLabels.PRIMARY_3;
        navItem3 = new X.a_2(-1692160866, item3, false);
        NavIcons item4 = NavIcons.ICON_PRIMARY_4;
        navItem4 = new X.a_2(-587775198, item4, false);
        NavIcons item5 = NavIcons.ICON_PRIMARY_5;
        navItem5 = new X.a_2(-1107067485, item5, false);
        NavIcons item6 = NavIcons.ICON_PRIMARY_6;
        navItem6 = new X.a_2(-1626359772, item6, false);
        NavLabels item7 = NavLabels.PRIMARY_7;
        navItem7 = new X.a_2(-280462356, item7, false);
        NavLabels item8 = NavLabels.PRIMARY_8;
        navItem8 = new X.a_2(140335165, item8, false);
        NavIcons item9 = NavIcons.ICON_PRIMARY_9;
        navItem9 = new X.a_2(-2042600872, item9, false);
        NavIcons item10 = NavIcons.ICON_PRIMARY_10;
        navItem10 = new X.a_2(1105825911, item10, false);
    }
}
