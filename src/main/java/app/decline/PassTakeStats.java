/*
 * Immutable holder of two counts, a total and a sample list, compared and hashed by value over all
 * four fields.
 */
package app.decline;

import java.util.List;

public final class PassTakeStats {
    /**
     * Stored as Object though the constructor takes a List; equals and hashCode call its own
     * equals and hashCode, so a null list makes both throw NullPointerException.
     */
    public final Object samples;
    public final int passToTake;
    public final int takeToPass;
    public final int total;

    public PassTakeStats(int passToTake, int takeToPass, int total, List list) {
        this.passToTake = passToTake;
        this.takeToPass = takeToPass;
        this.total = total;
        this.samples = list;
    }

    public final boolean equals(Object other) {
        // Identity returns true at once; otherwise the other object must be a PassTakeStats whose
        // three counts match, and the sample lists are compared last.
        if (this != other) {
            return (other instanceof PassTakeStats) && this.passToTake == ((PassTakeStats) other).passToTake && this.takeToPass == ((PassTakeStats) other).takeToPass && this.total == ((PassTakeStats) other).total && this.samples.equals(((PassTakeStats) other).samples);
        }
        return true;
    }

    public final int hashCode() {
        return this.samples.hashCode() + ((Integer.hashCode(this.passToTake) * 31 + Integer.hashCode(this.takeToPass)) * 31 + Integer.hashCode(this.total)) * 31;
    }

    public final String toString() {
        return "Result(passToTake=" + this.passToTake + ", takeToPass=" + this.takeToPass + ", total=" + this.total + ", samples=" + this.samples + ")";
    }
}
