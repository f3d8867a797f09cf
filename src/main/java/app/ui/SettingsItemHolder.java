package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * One shared value built once at class load from SETTINGS_ITEM.
 */
public abstract class SettingsItemHolder {
    public static final ComposableLambda item;

    static {
        NavLabels label = NavLabels.SETTINGS_ITEM;
        item = ComposeInternals.composableLambdaInstance(-1558412773, label, false);
    }
}
