/*
 * Immutable result of three values, a done flag with sent and rejected counts, compared, hashed
 * and printed on all three.
 */
package app.telemetry;

public final class Outcome {
    public final boolean done;
    public final int sent;
    public final int rejected;

    /**
     * The arguments come as sent, rejected, done; for example new Outcome(3, 1, true) has sent 3,
     * rejected 1 and done true.
     */
    public Outcome(int i2, int i3, boolean z2) {
        this.done = z2;
        this.sent = i2;
        this.rejected = i3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Outcome)) {
            return false;
        }
        Outcome outcome = (Outcome) obj;
        if (this.done != outcome.done || this.sent != outcome.sent || this.rejected != outcome.rejected) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds done, sent and rejected in that order with multiplier 31, so equal Outcomes hash
        // alike.
        return Integer.hashCode(this.rejected) + (Integer.hashCode(this.sent) + Boolean.hashCode(this.done) * 31) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Outcome(done=");
        sb.append(this.done);
        sb.append(", sent=");
        sb.append(this.sent);
        sb.append(", rejected=");
        sb.append(this.rejected);
        sb.append(")");
        return sb.toString();
    }
}
