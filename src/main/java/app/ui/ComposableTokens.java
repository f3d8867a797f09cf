/*
 * Holds nine shared X.a_2 instances, each created once during class initialization from a fixed
 * int key, a content value from ButtonComposables or CardData, and false.
 */
package app.ui;

/**
 * Being abstract with only static members, the class cannot be instantiated directly, so callers
 * read the fields straight from it.
 */
public abstract class ComposableTokens {
    public static final X.a_2 primaryLabel;
    public static final X.a_2 secondaryLabel;
    public static final X.a_2 tertiaryLabel;
    public static final X.a_2 primaryCaption;
    public static final X.a_2 secondaryCaption;
    public static final X.a_2 tertiaryCaption;
    public static final X.a_2 primaryBody;
    public static final X.a_2 secondaryBody;
    public static final X.a_2 tertiaryBody;

    static {
        // The fields are final and are assigned only here, so each keeps the same object once the
        // class has initialized. The nine keys are all different.
        primaryLabel = new X.a_2(1075847016, ButtonComposables.composableLambda19, false);
        secondaryLabel = new X.a_2(-1926638636, ButtonComposables.composableLambda20, false);
        tertiaryLabel = new X.a_2(1661732054, ButtonComposables.composableLambda21, false);
        primaryCaption = new X.a_2(695938011, CardData.primaryCaptionContent, false);
        secondaryCaption = new X.a_2(-1804843940, CardData.secondaryCaptionContent, false);
        tertiaryCaption = new X.a_2(-292978073, ButtonComposables.composableLambda22, false);
        primaryBody = new X.a_2(-722142423, CardData.primaryBodyContent, false);
        secondaryBody = new X.a_2(-1345012896, CardData.secondaryBodyContent, false);
        tertiaryBody = new X.a_2(-1787352434, ButtonComposables.composableLambda23, false);
    }
}
