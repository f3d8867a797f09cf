package io.sentry.config

import app.ui.ReviewStatusTally
import com.galletia.ridesentinel.data.AppDb

/**
 * R8's merged holder of app functions (no source in the tree): each member is written from its
 * callers. Helpers append the members their own callers need at the end.
 */
object a_2 {
    /**
     * The agreement tally of the A/B records (the engine's verdict beside the driver's own
     * choice, newest 5000): how many, how many both took, how many both passed.
     */
    @JvmStatic
    suspend fun f0(db: AppDb): ReviewStatusTally {
        val records = db.abRecordDao().getRecent()
        return ReviewStatusTally(
            total = records.size,
            accepted = records.count { it.engineAccept && it.userAccept },
            partial = records.count { !it.engineAccept && !it.userAccept },
        )
    }
}
