/*
 * Pricing rule carrying a temperature; forced defaults to false when omitted.
 */
package app.decline

data class Cool(
  val temperature: Temperature,
  val forced: Boolean = false,
) : PricingRule
