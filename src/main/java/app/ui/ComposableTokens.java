package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * Each token wraps a content lambda from ButtonComposables or CardData in ComposableLambda exactly once, at
 * class initialization, so every read returns the same instance.
 */
public abstract class ComposableTokens {
    public static final ComposableLambda primaryLabel;
    public static final ComposableLambda secondaryLabel;
    public static final ComposableLambda tertiaryLabel;
    public static final ComposableLambda primaryCaption;
    public static final ComposableLambda secondaryCaption;
    public static final ComposableLambda tertiaryCaption;
    public static final ComposableLambda primaryBody;
    public static final ComposableLambda secondaryBody;
    public static final ComposableLambda tertiaryBody;

    static {
        // Every wrapper here passes false as its last argument.
        primaryLabel = ComposeInternals.composableLambdaInstance(1075847016, ButtonComposables.composableLambda19, false);
        secondaryLabel = ComposeInternals.composableLambdaInstance(-1926638636, ButtonComposables.composableLambda20, false);
        tertiaryLabel = ComposeInternals.composableLambdaInstance(1661732054, ButtonComposables.composableLambda21, false);
        primaryCaption = ComposeInternals.composableLambdaInstance(695938011, CardData.primaryCaptionContent, false);
        secondaryCaption = ComposeInternals.composableLambdaInstance(-1804843940, CardData.secondaryCaptionContent, false);
        tertiaryCaption = ComposeInternals.composableLambdaInstance(-292978073, ButtonComposables.composableLambda22, false);
        primaryBody = ComposeInternals.composableLambdaInstance(-722142423, CardData.primaryBodyContent, false);
        secondaryBody = ComposeInternals.composableLambdaInstance(-1345012896, CardData.secondaryBodyContent, false);
        tertiaryBody = ComposeInternals.composableLambdaInstance(-1787352434, ButtonComposables.composableLambda23, false);
    }
}
