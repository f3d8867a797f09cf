package app.actions

import app.earnings.GoalProgress
import app.earnings.GoalTargets
import app.earnings.ShiftStore
import app.earnings.TaxSettings
import app.offer.GoalSave

/** Runs a repository update with the goal targets, tax settings and goal list. */
suspend fun saveGoals(
    repo: ShiftStore,
    goals: GoalTargets,
    tax: TaxSettings,
    changedGoals: List<GoalProgress>,
) {
    // Goals, tax settings and the changed goals are passed in one update.
    repo.update(
        GoalSave(goals, tax, changedGoals, 10)
    )
}
