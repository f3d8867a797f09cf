package app.text;

/**
 * The double step of the data classes' hashCode, which R8 pulled out of them into one helper.
 */
public final class LocaleText {
    private LocaleText() {
    }

    /** One step of a data class hash: the running hash [acc] plus [value]'s hash, times [multiplier]. */
    public static int combineHash(double value, int acc, int multiplier) {
        return (acc + Double.hashCode(value)) * multiplier;
    }
}
