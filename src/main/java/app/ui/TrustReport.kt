/*
 * Holds a trust report as a list of criteria.
 */
package app.ui

data class TrustReport(val criteria: List<TrustCriterion>)
