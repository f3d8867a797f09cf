package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * A single icon style token, created once at class initialization.
 */
public abstract class IconTokens {
    public static final ComposableLambda iconStyle;

    static {
        iconStyle = ComposeInternals.composableLambdaInstance(-1076526450, ButtonComposables.composableLambda29, false);
    }
}
