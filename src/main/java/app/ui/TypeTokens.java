/*
 * Holds six X.a_2 instances built once at class initialization from CardData, TokenContents and
 * ButtonComposables content, each with a fixed int key.
 */
package app.ui;

public abstract class TypeTokens {
    public static final X.a_2 labelShape;
    public static final X.a_2 labelStyle;
    public static final X.a_2 bodyStyle;
    public static final X.a_2 bodyShape;
    public static final X.a_2 titleShape;
    public static final X.a_2 titleStyle;

    static {
        // Assignment order here differs from declaration order, and all six fields are set before
        // class initialization completes.
        titleStyle = new X.a_2(1947443668, CardData.titleStyleContent, false);
        titleShape = new X.a_2(1112509963, TokenContents.titleShapeContent, false);
        bodyStyle = new X.a_2(-932003566, ButtonComposables.composableLambda24, false);
        bodyShape = new X.a_2(-2059456464, ButtonComposables.composableLambda25, false);
        labelStyle = new X.a_2(-867901961, TokenContents.labelStyleContent, false);
        labelShape = new X.a_2(-1861372746, TokenContents.labelShapeContent, false);
    }
}
