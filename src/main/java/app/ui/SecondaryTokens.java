package app.ui;

/**
 * Holds one X.a_2, built once at class initialization from AimResult.cardStyleContent.
 */
public abstract class SecondaryTokens {
    public static final X.a_2 cardStyle;

    static {
        cardStyle = new X.a_2(2041023734, AimResult.cardStyleContent, false);
    }
}
