/*
 * Pricing rule with temperature and cool flag, printed as AskAnyway.
 */
package app.decline

data class AskAnyway2(val temperature: Temperature, val cool: Boolean) : PricingRule {
  override fun toString(): String = "AskAnyway(temperature=$temperature, cool=$cool)"
}
