/*
 * Empty marker interface for API call outcomes, implemented by ApiFailure.
 */
package app.ride;

public interface ApiResult {
}
