/*
 * Mutable holder for a long counter and an int count, with no behaviour of its own.
 */
package app.telemetry;

public final class Counters {
    public long counter;
    public int count;
}
