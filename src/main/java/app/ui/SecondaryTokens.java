package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

public abstract class SecondaryTokens {
    public static final ComposableLambda cardStyle;

    static {
        // A single card style token, created once at class initialization.
        cardStyle = ComposeInternals.composableLambdaInstance(2041023734, AimResult.cardStyleContent, false);
    }
}
