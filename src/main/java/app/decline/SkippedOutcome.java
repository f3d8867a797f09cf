/*
 * Value wrapper around one DefogOutcome, shown as Skipped(outcome=...) in its text form.
 */
package app.decline;

public final class SkippedOutcome implements SkipOutcomeMarker {
    public final DefogOutcome outcome;

    public SkippedOutcome(DefogOutcome outcome) {
        this.outcome = outcome;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SkippedOutcome)) return false;
        // Compares the wrapped outcomes with ==, so equality holds only when both wrap the same
        // instance.
        return outcome == ((SkippedOutcome) other).outcome;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if the wrapper was built with a null outcome.
        return outcome.hashCode();
    }

    @Override
    public final String toString() {
        return "Skipped(outcome=" + outcome + ')';
    }
}
