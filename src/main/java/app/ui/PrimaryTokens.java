package app.ui;

/**
 * Holds one X.a_2, built once at class initialization from TokenContents.primaryStyleContent.
 */
public abstract class PrimaryTokens {
    public static final X.a_2 primaryStyle;

    static {
        primaryStyle = new X.a_2(-715379294, TokenContents.primaryStyleContent, false);
    }
}
