package app.ui;

/**
 * Flag holder created with an initial value of {@code false}.
 */
public abstract class DefaultFlags {

    /**
     * Built once when the class loads and shared by every reader.
     */
    public static final kotlinx.coroutines.flow.MutableStateFlow falseFlag = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);

}
