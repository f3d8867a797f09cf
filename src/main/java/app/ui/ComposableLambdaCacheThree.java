/*
 * Keeps two shared ComposableLambda instances, built once at class load from ScreenLambdas
 * entries, each under a fixed key.
 */
package app.ui;

import lambdas.ComposableLambda;

public abstract class ComposableLambdaCacheThree {
    public static final ComposableLambda lambdaA = new ComposableLambda(1178006896, ScreenLambdas.lambdaD, false);
    public static final ComposableLambda lambdaB = new ComposableLambda(-261426763, ScreenLambdas.lambdaE, false);
}
