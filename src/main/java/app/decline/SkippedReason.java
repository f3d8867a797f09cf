/*
 * Value wrapper around one FetchMode, shown as Skipped(why=...) in its text form.
 */
package app.decline;

public final class SkippedReason implements SkipSignal {
    public final FetchMode reason;

    public SkippedReason(FetchMode reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SkippedReason)) return false;
        // Compares the wrapped reasons with ==, so equality holds only when both wrap the same
        // instance.
        return reason == ((SkippedReason) other).reason;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if the wrapper was built with a null reason.
        return reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Skipped(why=" + reason + ')';
    }
}
