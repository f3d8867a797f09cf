/*
 * Holds one static X.a_2, built at class load from a fixed int key, the SETTINGS_ITEM label and
 * false.
 */
package app.ui;

public abstract class SettingsItemHolder {
    public static final X.a_2 item;

    static {
        NavLabels label = NavLabels.SETTINGS_ITEM;
        item = new X.a_2(-1558412773, label, false);
    }
}
