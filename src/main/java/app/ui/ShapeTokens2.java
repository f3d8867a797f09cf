/*
 * Holds three X.a_2 instances, header, footer and caption. They are built once at class
 * initialization from ButtonComposables.composableLambda26, 27 and 28 in that order, each with a
 * fixed int key.
 */
package app.ui;

public abstract class ShapeTokens2 {
    public static final X.a_2 headerStyle;
    public static final X.a_2 footerStyle;
    public static final X.a_2 captionStyle;

    static {
        headerStyle = new X.a_2(-1610296920, ButtonComposables.composableLambda26, false);
        footerStyle = new X.a_2(-261827550, ButtonComposables.composableLambda27, false);
        captionStyle = new X.a_2(-1388919964, ButtonComposables.composableLambda28, false);
    }
}
