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
    public final long tripId;
    public TripLeg leg;
    public final ArrayList stopList;

    public ActiveTrip(long tripId) {
        this.tripId = tripId;
        this.leg = TripLeg.PICKUP_LEG;
        this.stopList = new ArrayList();
    }
}
