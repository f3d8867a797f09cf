/*
 * Creates thirteen ComposableLambda constants when the class is initialized. Each one is made by
 * passing a fixed integer key, a lambda taken from ButtonLabelLambda or DialogContent, and false
 * to ComposeInternals.composableLambdaInstance. The class is abstract and has only static fields,
 * so it is used through these fields and never instantiated.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

public abstract class PrefKeys {

    /**
     * Every key literal is passed unchanged, and all thirteen keys differ from one another.
     */
    public static final ComposableLambda keyA = ComposeInternals.composableLambdaInstance(-1339165027, ButtonLabelLambda.INSTANCE_2, false);
    public static final ComposableLambda keyB = ComposeInternals.composableLambdaInstance(1864010233, ButtonLabelLambda.INSTANCE_7, false);

    /**
     * The four DialogContent lambdas are unauthorized, rateLimited, maintenance and offline; keyE,
     * placed among them, wraps a ButtonLabelLambda instead.
     */
    public static final ComposableLambda keyC = ComposeInternals.composableLambdaInstance(799692440, DialogContent.unauthorized, false);
    public static final ComposableLambda keyD = ComposeInternals.composableLambdaInstance(-1017408625, DialogContent.rateLimited, false);
    public static final ComposableLambda keyE = ComposeInternals.composableLambdaInstance(-695743981, ButtonLabelLambda.INSTANCE_8, false);
    public static final ComposableLambda keyF = ComposeInternals.composableLambdaInstance(-960717056, DialogContent.maintenance, false);
    public static final ComposableLambda keyG = ComposeInternals.composableLambdaInstance(1293575135, DialogContent.offline, false);

    public static final ComposableLambda keyH = ComposeInternals.composableLambdaInstance(-1959148632, ButtonLabelLambda.INSTANCE_9, false);
    public static final ComposableLambda keyI = ComposeInternals.composableLambdaInstance(929607895, ButtonLabelLambda.INSTANCE_10, false);

    public static final ComposableLambda keyJ = ComposeInternals.composableLambdaInstance(1593061602, ButtonLabelLambda.INSTANCE_3, false);
    public static final ComposableLambda keyK = ComposeInternals.composableLambdaInstance(-1528231831, ButtonLabelLambda.INSTANCE_4, false);

    public static final ComposableLambda keyL = ComposeInternals.composableLambdaInstance(1360524696, ButtonLabelLambda.INSTANCE_5, false);
    public static final ComposableLambda keyM = ComposeInternals.composableLambdaInstance(2023978403, ButtonLabelLambda.INSTANCE_6, false);

}
