/*
 * Creates two more ComposableLambda constants when the class is initialized, wrapping
 * ButtonLabelLambda instances 11 and 12 under fixed integer keys.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

public abstract class PrefKeysExtra {

    public static final ComposableLambda keyA = ComposeInternals.composableLambdaInstance(1311289695, ButtonLabelLambda.INSTANCE_11, false);
    public static final ComposableLambda keyB = ComposeInternals.composableLambdaInstance(519773599, ButtonLabelLambda.INSTANCE_12, false);

}
