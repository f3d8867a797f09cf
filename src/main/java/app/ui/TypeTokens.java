package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * Each style or shape token wraps a content lambda in ComposableLambda once, at class initialization, so
 * every read returns the same instance.
 */
public abstract class TypeTokens {
    public static final ComposableLambda labelShape;
    public static final ComposableLambda labelStyle;
    public static final ComposableLambda bodyStyle;
    public static final ComposableLambda bodyShape;
    public static final ComposableLambda titleShape;
    public static final ComposableLambda titleStyle;

    static {
        titleStyle = ComposeInternals.composableLambdaInstance(1947443668, CardData.titleStyleContent, false);
        titleShape = ComposeInternals.composableLambdaInstance(1112509963, TokenContents.titleShapeContent, false);
        bodyStyle = ComposeInternals.composableLambdaInstance(-932003566, ButtonComposables.composableLambda24, false);
        bodyShape = ComposeInternals.composableLambdaInstance(-2059456464, ButtonComposables.composableLambda25, false);
        labelStyle = ComposeInternals.composableLambdaInstance(-867901961, TokenContents.labelStyleContent, false);
        labelShape = ComposeInternals.composableLambdaInstance(-1861372746, TokenContents.labelShapeContent, false);
    }
}
