package app.ui;

import app.offer.OfferAutomation;
import com.galletia.ridesentinel.service.OfferAccessibilityService;
import telemetry.TelemetryEvent;

public final class NavigationAction implements J4.a_2 {
    public NavigationAction(final int i, final J4.c_2 callback) {
        this.kind = i;
        super();
        this.callback = callback;
    }

    public final int kind;
    public final J4.c_2 callback;

    @Override
    public final Object invoke() {
        // The callback receives a different type per kind: a TelemetryEvent, a NavigationPage or
        // an Integer. It must accept whatever its kind sends.
        switch (kind) {
            case 0 -> {
                // Auto actions are disarmed only while the service reports running, and always
                // before the event reaches the callback.
                if (((Boolean) OfferAccessibilityService.serviceRunningState.getValue()).booleanValue()) {
                    OfferAutomation.disarmAutoActions();
                }
                final TelemetryEvent navigationState = new TelemetryEvent(12);
                this.callback.invoke(navigationState);
                final w4.s_2 a = w4.s_2.a;
                return a;
            }
            case 1 -> {
                this.callback.invoke(NavigationPage.WHATS_NEW);
                return w4.s_2.a;
            }
            case 2 -> {
                this.callback.invoke(NavigationPage.EXPLORE);
                return w4.s_2.a;
            }
            case 3 -> {
                this.callback.invoke(NavigationPage.NETWORK);
                return w4.s_2.a;
            }
            case 4 -> {
                this.callback.invoke(NavigationPage.FEEDBACK);
                return w4.s_2.a;
            }
            case 5 -> {
                this.callback.invoke(NavigationPage.CHARTS);
                return w4.s_2.a;
            }
            case 6 -> {
                this.callback.invoke(NavigationPage.LEARNING);
                return w4.s_2.a;
            }
            case 7 -> {
                this.callback.invoke(NavigationPage.ENGINE);
                return w4.s_2.a;
            }
            case 8 -> {
                this.callback.invoke(NavigationPage.TRIPS);
                return w4.s_2.a;
            }
            case 9 -> {
                // Kinds 2 and 9 both open EXPLORE.
                this.callback.invoke(NavigationPage.EXPLORE);
                return w4.s_2.a;
            }
            case 10 -> {
                // Kinds 10 and 11 send -1 and 1 as boxed Integers rather than a page.
                final Integer navigationState = -1;
                this.callback.invoke(navigationState);
                return w4.s_2.a;
            }
            case 11 -> {
                final Integer navigationState = 1;
                this.callback.invoke(navigationState);
                return w4.s_2.a;
            }
            default -> {
                // Every kind above 11 ends up here and sends the same event.
                final TelemetryEvent navigationState = new TelemetryEvent(21);
                this.callback.invoke(navigationState);
                return w4.s_2.a;
            }
        }
    }
}
