package app.ui;

public abstract class PrefKeysExtra {

    /**
     * Built once when the class loads. Neither number appears in PrefKeys.
     */
    public static final X.a_2 keyA = new X.a_2(1311289695, ButtonLabelLambda.INSTANCE_11, false);
    public static final X.a_2 keyB = new X.a_2(519773599, ButtonLabelLambda.INSTANCE_12, false);

}
