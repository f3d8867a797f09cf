package app.decline;

import java.util.HashSet;

public final class TripWatchState {
    /**
     * Long.MIN_VALUE means no deadline is set.
     */
    public long deadline = Long.MIN_VALUE;
    public boolean active = false;
    public final HashSet seen = new HashSet();
    public boolean pending = false;
    /**
     * This field is volatile so it can be read outside the lock. Both mutators below are
     * synchronized on this object.
     */
    public volatile long lastEventAt = 0;

    /** Clears the pending flag, then either marks the state active at once or sets the deadline
     * 5 s after [now]. */
    public final synchronized void arm(long now, boolean fresh) {
        this.pending = false;
        if (fresh) {
            this.active = true;
        } else {
            this.deadline = now + 5000;
        }
    }

    /** Records an event time; after more than 20 s without one the state is reset first. */
    public final synchronized void touch(long now) {
        // The reset needs a gap of strictly more than 20000. Events at 0 and 21000 reset the
        // state, but events at 0 and 20000 do not. Pending is left as it is.
        if (now - this.lastEventAt > 20000) {
            this.active = false;
            this.deadline = Long.MIN_VALUE;
            this.seen.clear();
        }
        this.lastEventAt = now;
    }
}
