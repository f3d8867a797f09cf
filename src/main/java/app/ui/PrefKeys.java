package app.ui;

/**
 * Holds only shared key instances created once when the class loads. Each first argument differs
 * from every other entry here and in PrefKeysExtra.
 */
public abstract class PrefKeys {

    public static final X.a_2 keyA = new X.a_2(-1339165027, ButtonLabelLambda.INSTANCE_2, false);
    public static final X.a_2 keyB = new X.a_2(1864010233, ButtonLabelLambda.INSTANCE_7, false);

    /**
     * This group pairs with DialogContent entries rather than button label lambdas. Keep each
     * number with its own content.
     */
    public static final X.a_2 keyC = new X.a_2(799692440, DialogContent.unauthorized, false);
    public static final X.a_2 keyD = new X.a_2(-1017408625, DialogContent.rateLimited, false);
    public static final X.a_2 keyE = new X.a_2(-695743981, ButtonLabelLambda.INSTANCE_8, false);
    public static final X.a_2 keyF = new X.a_2(-960717056, DialogContent.maintenance, false);
    public static final X.a_2 keyG = new X.a_2(1293575135, DialogContent.offline, false);

    public static final X.a_2 keyH = new X.a_2(-1959148632, ButtonLabelLambda.INSTANCE_9, false);
    public static final X.a_2 keyI = new X.a_2(929607895, ButtonLabelLambda.INSTANCE_10, false);

    public static final X.a_2 keyJ = new X.a_2(1593061602, ButtonLabelLambda.INSTANCE_3, false);
    public static final X.a_2 keyK = new X.a_2(-1528231831, ButtonLabelLambda.INSTANCE_4, false);

    public static final X.a_2 keyL = new X.a_2(1360524696, ButtonLabelLambda.INSTANCE_5, false);
    public static final X.a_2 keyM = new X.a_2(2023978403, ButtonLabelLambda.INSTANCE_6, false);

}
