/*
 * Builds two shared X.a_2 values once at class load, one from OptionContent.primary and one from
 * secondary, each with its own fixed number and false.
 */
package app.actions;

public abstract class CachedOptions {
    public static final X.a_2 primaryStyle;
    public static final X.a_2 secondaryStyle;

    static {
        OptionContent primaryContent = OptionContent.primary;
        primaryStyle = new X.a_2(1880396895, primaryContent, false);
        OptionContent secondaryContent = OptionContent.secondary;
        secondaryStyle = new X.a_2(1780022890, secondaryContent, false);
    }
}
