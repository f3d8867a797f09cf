package app.ui

/** The arming-trust criteria (TrustCriterion.id), in the order the arming checks list them. */
enum class CriterionId {
    SELF_TEST,
    DRY_RUN_OFFERS,
    AGREEMENT,
    HEALTH,
}
