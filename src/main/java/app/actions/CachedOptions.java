package app.actions;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * Both are created once at class load, so every caller shares the same two instances.
 */
public abstract class CachedOptions {
    public static final ComposableLambda primaryStyle;
    public static final ComposableLambda secondaryStyle;

    static {
        OptionContent primaryContent = OptionContent.primary;
        primaryStyle = ComposeInternals.composableLambdaInstance(1880396895, primaryContent, false);
        OptionContent secondaryContent = OptionContent.secondary;
        secondaryStyle = ComposeInternals.composableLambdaInstance(1780022890, secondaryContent, false);
    }
}
