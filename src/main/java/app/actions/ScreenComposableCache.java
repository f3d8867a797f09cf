/*
 * Holds seven shared ComposableLambda wrappers created once by the static initializer.
 * homeScreenLambda and emptyScreenLambda wrap ScreenContentLambda tags 4 and 5, which each show a
 * single string resource as Text. The other five wrap ApiError content.
 */
package app.actions;

import lambdas.ComposableLambda;

public abstract class ScreenComposableCache {
    public static final ComposableLambda detailScreenLambda;
    public static final ComposableLambda editScreenLambda;
    public static final ComposableLambda emptyScreenLambda;
    public static final ComposableLambda historyScreenLambda;
    public static final ComposableLambda homeScreenLambda;
    public static final ComposableLambda listScreenLambda;
    public static final ComposableLambda searchScreenLambda;

    static {
        // Each wrapper gets its own fixed integer key alongside its content; no two keys in this
        // initializer are equal.
        homeScreenLambda = new ComposableLambda(-152214160, ScreenContentLambda.listDialog, false);
        listScreenLambda = new ComposableLambda(1595252681, ApiError.listScreenContent, false);
        detailScreenLambda = new ComposableLambda(480146948, ApiError.detailScreenContent, false);
        editScreenLambda = new ComposableLambda(300800049, ApiError.editScreenContent, false);
        searchScreenLambda = new ComposableLambda(-1487674197, ApiError.searchScreenContent, false);
        historyScreenLambda = new ComposableLambda(1939365737, ApiError.historyScreenContent, false);
        emptyScreenLambda = new ComposableLambda(1773245219, ScreenContentLambda.titleDialog, false);
    }
}
