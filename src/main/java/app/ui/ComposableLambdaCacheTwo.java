/*
 * Keeps five ComposableLambda instances that are created once at class load and shared by all
 * users. Each pairs a fixed integer key with a lambda from ComposableLambdas, ScreenLambdas or
 * SectionLambdas and passes false.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class ComposableLambdaCacheTwo {
    public static final ComposableLambda lambdaA = new ComposableLambda(1075745863, ComposableLambdas.outlinedButtonLambda29, false);
    public static final ComposableLambda lambdaB = new ComposableLambda(45653969, ScreenLambdas.lambdaB, false);
    public static final ComposableLambda lambdaC = new ComposableLambda(-609765567, ScreenLambdas.lambdaC, false);
    public static final ComposableLambda lambdaD = new ComposableLambda(1948715814, SectionLambdas.lambdaA, false);
    public static final ComposableLambda lambdaE = new ComposableLambda(743960015, SectionLambdas.lambdaB, false);
}
