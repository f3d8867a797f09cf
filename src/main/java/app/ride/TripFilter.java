/*
 * Single predicate deciding whether a given Feature matches.
 */
package app.ride;

public interface TripFilter {
    boolean matches(Feature feature);
}
