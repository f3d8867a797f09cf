package app.offer

import app.earnings.Bucket
import app.earnings.EarningsData
import app.earnings.Goals
import app.earnings.TaxSettings

/**
 * Ledger update that stores the goal targets, the tax settings (null turns tax off) and the
 * enabled platforms from the goals sheet in one write.
 */
class GoalSave(
    private val goals: Goals,
    private val tax: TaxSettings?,
    private val platforms: List<Bucket>,
) : (EarningsData) -> Pair<EarningsData, Unit> {
    override fun invoke(data: EarningsData): Pair<EarningsData, Unit> =
        data.copy(goals = goals, tax = tax, enabledPlatforms = platforms) to Unit
}
