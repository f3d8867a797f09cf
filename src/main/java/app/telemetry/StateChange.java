/*
 * Value pairing a previous and a new ReportingMode. It is compared by identity of both enum values
 * and printed as Change(from=…, to=…).
 */
package app.telemetry;

public final class StateChange {
    public final ReportingMode from;
    public final ReportingMode to;

    public StateChange(ReportingMode reportingMode, ReportingMode reportingMode2) {
        this.from = reportingMode;
        this.to = reportingMode2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StateChange)) {
            return false;
        }
        StateChange stateChange = (StateChange) obj;
        if (this.from != stateChange.from) {
            return false;
        }
        return this.to == stateChange.to;
    }

    public final int hashCode() {
        ReportingMode reportingMode = this.from;
        // from may be null and then hashes as 0; to is dereferenced directly, so a null to throws
        // here.
        return this.to.hashCode() + ((reportingMode == null ? 0 : reportingMode.hashCode()) * 31);
    }

    public final String toString() {
        return "Change(from=" + this.from + ", to=" + this.to + ")";
    }
}
