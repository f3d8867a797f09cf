/*
 * Holds four shared ComposableLambda wrappers built once in the static initializer. Two wrap
 * ScreenContentLambda tags 8 and 9, each drawing one string resource as Text. One wraps ApiError
 * content and one wraps ButtonContent content.
 */
package app.actions;

import lambdas.ComposableLambda;

public abstract class PreferenceComposableCache {
    public static final ComposableLambda categoryPreferenceLambda;
    public static final ComposableLambda footerPreferenceLambda;
    public static final ComposableLambda listPreferenceLambda;
    public static final ComposableLambda switchPreferenceLambda;

    static {
        switchPreferenceLambda = new ComposableLambda(1408293198, ScreenContentLambda.actionButton, false);
        listPreferenceLambda = new ComposableLambda(-790838547, ScreenContentLambda.timeSlot, false);
        categoryPreferenceLambda = new ComposableLambda(-398640363, ApiError.categoryPreferenceContent, false);
        footerPreferenceLambda = new ComposableLambda(-1004015480, ButtonContent.primaryButton, false);
    }
}
