/*
 * Holds one X.a_2, built once at class initialization from ButtonComposables.composableLambda29.
 */
package app.ui;

public abstract class IconTokens {
    public static final X.a_2 iconStyle;

    static {
        iconStyle = new X.a_2(-1076526450, ButtonComposables.composableLambda29, false);
    }
}
