package app.telemetry;

import java.util.List;

import app.earnings.util.EmptyLists;

/**
 * Only lines take part in equality and hashing; the captures shown by toString are always the
 * shared empty list.
 */
public final class Pending {
    public static final Pending EMPTY = new Pending(EmptyLists.EMPTY);
    public final Object lines;

    public Pending(List list) {
        this.lines = list;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Pending) && this.lines.equals(((Pending) obj).lines) && EmptyLists.EMPTY.equals(EmptyLists.EMPTY);
        }
        return true;
    }

    public final int hashCode() {
        return (this.lines.hashCode() * 31) + 1;
    }

    public final String toString() {
        return "Pending(lines=" + this.lines + ", captures=" + EmptyLists.EMPTY + ")";
    }
}
