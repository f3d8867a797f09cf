/*
 * Holds six shared ComposableLambda instances, each wrapping a lambda from SectionLambdas or
 * ComposableLambdas under its own fixed integer key, with the boolean argument false. As static
 * finals they are created once when the class loads and reused by every caller.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class ComposableLambdaCache {
    public static final ComposableLambda lambdaA = new ComposableLambda(-529612126, SectionLambdas.lambdaY, false);
    public static final ComposableLambda lambdaB = new ComposableLambda(1856824253, ComposableLambdas.buttonLambda25, false);
    public static final ComposableLambda lambdaC = new ComposableLambda(206106047, ComposableLambdas.outlinedButtonLambda26, false);
    public static final ComposableLambda lambdaD = new ComposableLambda(919241509, ComposableLambdas.textButtonLambda27, false);
    public static final ComposableLambda lambdaE = new ComposableLambda(-1475561507, SectionLambdas.lambdaZ, false);
    public static final ComposableLambda lambdaF = new ComposableLambda(28749245, ComposableLambdas.outlinedButtonLambda28, false);
}
