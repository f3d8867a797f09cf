package app.numbers;

/**
 * The int step of the data classes' hashCode, which R8 pulled out of them into one helper.
 */
public final class IntMath {
    private IntMath() {
    }

    /** One step of a data class hash: the running hash [acc] plus [value]'s hash, times [multiplier]. */
    public static int combineHash(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }
}
