package app.decline;

import java.util.ArrayList;

/** Per-trip accumulator; a new trip starts on the pickup leg. */
public final class ActiveTrip {
    /**
     * The times, outcome and fare stay null until they are set. stopList starts empty and the trip
     * owns it.
     */
    public Long pickupTime;
    public Long dropoffTime;
    public PendingWindow outcome;
    public Double fare;
    public final long activateAtMs;
    public TripLeg leg;
    public final ArrayList<TimelineEvent> stopList;

    public ActiveTrip(long tripId) {
        this.activateAtMs = tripId;
        this.leg = TripLeg.PICKUP_LEG;
        this.stopList = new ArrayList<>();
    }
}
