package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

public abstract class PrimaryTokens {
    public static final ComposableLambda primaryStyle;

    static {
        // A single primary style token, created once at class initialization.
        primaryStyle = ComposeInternals.composableLambdaInstance(-715379294, TokenContents.primaryStyleContent, false);
    }
}
