/*
 * Maps a kind number to one value and passes that value to the stored callback. Kinds 1 to 9 send
 * a NavigationPage, and kinds 10 and 11 send the integers -1 and 1. Kind 0, and any kind outside 1
 * to 11, send a new TelemetryEvent. The callback therefore receives values of different types
 * depending on kind, so it must accept the type its kind produces.
 */
package app.ui;

import app.offer.OfferAutomation;
import com.galletia.ridesentinel.service.OfferAccessibilityService;
import telemetry.TelemetryEvent;

public final class NavigationAction implements kotlin.jvm.functions.Function0 {
    public NavigationAction(final int i, final kotlin.jvm.functions.Function1 callback) {
        this.kind = i;
        this.callback = callback;
    }

    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                // Kind 0 first disarms OfferAutomation's auto actions, but only while the
                // accessibility service reports itself running. The disarm always happens before
                // the callback runs.
                if (((Boolean) OfferAccessibilityService.serviceRunningState.getValue()).booleanValue()) {
                    OfferAutomation.disarmAutoActions();
                }
                final TelemetryEvent navigationState = new TelemetryEvent(12);
                this.callback.invoke(navigationState);
                final kotlin.Unit a = kotlin.Unit.INSTANCE;
                return a;
            }
            case 1 -> {
                this.callback.invoke(NavigationPage.WHATS_NEW);
                return kotlin.Unit.INSTANCE;
            }
            case 2 -> {
                this.callback.invoke(NavigationPage.EXPLORE);
                return kotlin.Unit.INSTANCE;
            }
            case 3 -> {
                this.callback.invoke(NavigationPage.NETWORK);
                return kotlin.Unit.INSTANCE;
            }
            case 4 -> {
                this.callback.invoke(NavigationPage.FEEDBACK);
                return kotlin.Unit.INSTANCE;
            }
            case 5 -> {
                this.callback.invoke(NavigationPage.CHARTS);
                return kotlin.Unit.INSTANCE;
            }
            case 6 -> {
                this.callback.invoke(NavigationPage.LEARNING);
                return kotlin.Unit.INSTANCE;
            }
            case 7 -> {
                this.callback.invoke(NavigationPage.ENGINE);
                return kotlin.Unit.INSTANCE;
            }
            case 8 -> {
                this.callback.invoke(NavigationPage.TRIPS);
                return kotlin.Unit.INSTANCE;
            }
            // Kinds 2 and 9 both send NavigationPage.EXPLORE.
            case 9 -> {
                this.callback.invoke(NavigationPage.EXPLORE);
                return kotlin.Unit.INSTANCE;
            }
            case 10 -> {
                // Kinds 10 and 11 send step values rather than pages; for example, kind 10 boxes
                // -1 into an Integer.
                final Integer navigationState = -1;
                this.callback.invoke(navigationState);
                return kotlin.Unit.INSTANCE;
            }
            case 11 -> {
                final Integer navigationState = 1;
                this.callback.invoke(navigationState);
                return kotlin.Unit.INSTANCE;
            }
            default -> {
                // Kinds 12 and above, and all negative kinds, reach this branch and emit
                // TelemetryEvent(21).
                final TelemetryEvent navigationState = new TelemetryEvent(21);
                this.callback.invoke(navigationState);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
