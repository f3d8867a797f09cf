/*
 * Value wrapping a list of lines; EMPTY shares one instance with no lines.
 */
package app.telemetry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Pending {
    public static final Pending EMPTY = new Pending(CollectionsKt.emptyList());
    public final Object lines;

    public Pending(List list) {
        this.lines = list;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // The captures term compares two empty lists and is always true, so equality depends
            // on lines alone.
            return (obj instanceof Pending) && this.lines.equals(((Pending) obj).lines) && CollectionsKt.emptyList().equals(CollectionsKt.emptyList());
        }
        return true;
    }

    public final int hashCode() {
        // The trailing 1 is the hash of an empty list, standing for the captures part.
        return (this.lines.hashCode() * 31) + 1;
    }

    public final String toString() {
        return "Pending(lines=" + this.lines + ", captures=" + CollectionsKt.emptyList() + ")";
    }
}
