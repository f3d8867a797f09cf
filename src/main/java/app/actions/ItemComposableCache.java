/*
 * Holds nine shared ComposableLambda wrappers created once by the static initializer.
 * rowItemLambda and footerItemLambda wrap ScreenContentLambda tags 10 and 11, and each of those
 * renders a single string resource as Text. The other seven wrap ButtonContent functions.
 */
package app.actions;

import lambdas.ComposableLambda;

public abstract class ItemComposableCache {
    public static final ComposableLambda badgeItemLambda;
    public static final ComposableLambda cardItemLambda;
    public static final ComposableLambda chipItemLambda;
    public static final ComposableLambda dividerItemLambda;
    public static final ComposableLambda emptyItemLambda;
    public static final ComposableLambda footerItemLambda;
    public static final ComposableLambda headerItemLambda;
    public static final ComposableLambda rowItemLambda;
    public static final ComposableLambda tileItemLambda;

    static {
        rowItemLambda = new ComposableLambda(832971009, ScreenContentLambda.saveButton, false);
        cardItemLambda = new ComposableLambda(-1465431483, ButtonContent.outlinedButton, false);
        headerItemLambda = new ComposableLambda(155900206, ButtonContent.secondaryOutlined, false);
        chipItemLambda = new ComposableLambda(-823509816, ButtonContent.textButtonA, false);
        tileItemLambda = new ComposableLambda(1274204675, ButtonContent.textButtonB, false);
        badgeItemLambda = new ComposableLambda(-1103512272, ButtonContent.primaryButtonAlt, false);
        dividerItemLambda = new ComposableLambda(1145076650, ButtonContent.textButtonC, false);
        emptyItemLambda = new ComposableLambda(-1525670808, ButtonContent.textButtonD, false);
        // footerItemLambda reuses the closeButton singleton. Its tag is 11, so it is handled by
        // the default branch of ScreenContentLambda.invoke.
        footerItemLambda = new ComposableLambda(-895991262, ScreenContentLambda.closeButton, false);
    }
}
