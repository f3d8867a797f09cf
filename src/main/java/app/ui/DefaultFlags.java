package app.ui;

/**
 * Flag holder created with an initial value of {@code false}.
 */
public abstract class DefaultFlags {

    /**
     * Built once when the class loads and shared by every reader.
     */
    public static final W4.c0_2 falseFlag = W4.Q_2.b(Boolean.FALSE);

}
