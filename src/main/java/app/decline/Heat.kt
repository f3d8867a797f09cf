/*
 * Pricing rule combining defog state, its availability, a temperature and a forced flag.
 */
package app.decline

data class Heat(
  val defog: Boolean,
  val temperature: Temperature,
  val defogUnavailable: Boolean,
  val forced: Boolean,
) : PricingRule
