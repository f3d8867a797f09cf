/*
 * Holds six shared ComposableLambda wrappers, all created once by the static initializer when the
 * class is first initialized. Each pairs a fixed integer key with a content function taken from
 * ScreenContentLambda or ApiError.
 */
package app.actions;

import lambdas.ComposableLambda;

public abstract class DialogComposableCache {
    public static final ComposableLambda cancelDialogLambda;
    public static final ComposableLambda confirmDialogLambda;
    public static final ComposableLambda errorDialogLambda;
    public static final ComposableLambda infoDialogLambda;
    public static final ComposableLambda pickerDialogLambda;
    public static final ComposableLambda warningDialogLambda;

    static {
        // These two wrap the tag 6 and tag 7 ScreenContentLambda instances. Both of those build a
        // vector image, cache it in a static field, and then draw it as an Icon.
        confirmDialogLambda = new ComposableLambda(-1553668853, ScreenContentLambda.calendarMonthIcon, false);
        cancelDialogLambda = new ComposableLambda(1931648550, ScreenContentLambda.scheduleIcon, false);
        pickerDialogLambda = new ComposableLambda(416533364, ApiError.pickerDialogContent, false);
        errorDialogLambda = new ComposableLambda(-1981454474, ApiError.errorDialogContent, false);
        infoDialogLambda = new ComposableLambda(-843313545, ApiError.infoDialogContent, false);
        warningDialogLambda = new ComposableLambda(-1383743051, ApiError.warningDialogContent, false);
    }
}
