/*
 * Empty interface that declares no methods, so implementing it only tags a type.
 */
package app.decline;

public interface PricingRule {
}
