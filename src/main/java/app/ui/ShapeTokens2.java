package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * Three style tokens, each wrapped in ComposableLambda once at class initialization.
 */
public abstract class ShapeTokens2 {
    public static final ComposableLambda headerStyle;
    public static final ComposableLambda footerStyle;
    public static final ComposableLambda captionStyle;

    static {
        headerStyle = ComposeInternals.composableLambdaInstance(-1610296920, ButtonComposables.composableLambda26, false);
        footerStyle = ComposeInternals.composableLambdaInstance(-261827550, ButtonComposables.composableLambda27, false);
        captionStyle = ComposeInternals.composableLambdaInstance(-1388919964, ButtonComposables.composableLambda28, false);
    }
}
