/*
 * Holds the nine arguments of SettingsScreensKt.SettingsScreen and replays them on invoke. The
 * first argument is cast to P.p_2 and the second is ignored.
 */
package app.ui;

import android.content.Context;

import app.ride.ProfileRepository;
import app.ride.SettingsRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenCallback implements Function2 {

    public final SettingsRepository settings;

    public final ProfileRepository prefs;

    public final Context context;

    public final Function0 onOne;

    public final Function0 onTwo;

    public final Function0 onThree;

    public final Function0 onFour;

    public final Function0 onFive;

    public final Function0 onSix;

    /**
     * The six Function0 handlers are passed to SettingsScreen by position. Swapping two arguments
     * here or in the call swaps which action each one triggers.
     */
    public ScreenCallback(SettingsRepository settings, ProfileRepository prefs, Context context, Function0 onOne, Function0 onTwo, Function0 onThree, Function0 onFour, Function0 onFive, Function0 onSix, int extra) {
        this.settings = settings;
        this.prefs = prefs;
        this.context = context;
        this.onOne = onOne;
        this.onTwo = onTwo;
        this.onThree = onThree;
        this.onFour = onFour;
        this.onFive = onFive;
        this.onSix = onSix;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The value is built from the fixed 1, not from the constructor's last parameter.
        int changed = P.d_2.d0(1);
        SettingsScreensKt.SettingsScreen(this.settings, this.prefs, this.context, this.onOne, this.onTwo, this.onThree, this.onFour, this.onFive, this.onSix, (P.p_2) p1, changed);
        return Unit.INSTANCE;
    }

}
