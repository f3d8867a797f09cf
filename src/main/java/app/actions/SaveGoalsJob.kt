package app.actions

import app.earnings.Bucket
import app.earnings.Goals
import app.earnings.ShiftStore
import app.earnings.TaxSettings
import app.offer.GoalSave

/** Runs a repository update with the goal targets, tax settings and goal list. */
suspend fun saveGoals(
    repo: ShiftStore,
    goals: Goals,
    tax: TaxSettings?,
    changedGoals: List<Bucket>,
) {
    // Goals, tax settings and the changed goals are passed in one update.
    repo.update(
        GoalSave(goals, tax, changedGoals)
    )
}
