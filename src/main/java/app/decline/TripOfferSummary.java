package app.decline;

import java.util.List;

/**
 * tipAmount returns a boxed Double, so the result can be null.
 */
public abstract class TripOfferSummary {
    public abstract Double tipAmount();

    public abstract Alert route();

    public abstract List stops();
}
