/*
 * One criterion's state plus optional progress and target, both null by default.
 */
package app.ui

data class TrustCriterion(
    val id: CriterionId, val state: CriterionState,
    val progress: Int? = null, val target: Int? = null,
)
