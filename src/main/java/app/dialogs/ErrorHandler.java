/*
 * A Handler that, on message 1, rechecks availability against ServiceVersions.minApkVersion and,
 * for a few status codes, posts an error notification carrying a resolution PendingIntent. Any
 * other message is logged as a warning and dropped.
 */
package app.dialogs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.internal.base.zau;
import com.google.android.gms.internal.common.zzd;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ErrorHandler extends zau {
    public final Context context;
    public final AvailabilityHelper dispatcher;

    public ErrorHandler(AvailabilityHelper dispatcher, Context context) {
        // Binds to the calling thread's Looper, or to the main Looper when the calling thread has
        // none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.dispatcher = dispatcher;
        // Keeps the application context rather than the one passed in, so the handler holds no
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }
        int errorConnectionStatusCode2 = ServiceVersions.minApkVersion;
        AvailabilityHelper dispatcher2 = this.dispatcher;
        Context context2 = this.context;
        int status = dispatcher2.checkAvailability(context2, errorConnectionStatusCode2);
        AtomicBoolean atomicBoolean = AvailabilityState.flag;
        // Only statuses 1, 2, 3 and 9 lead to a notification; every other status is ignored.
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            Intent intent = dispatcher2.getErrorResolutionIntent(status, context2, "n");
            // A null resolution intent becomes a null PendingIntent, which is still passed to
            // showErrorNotification.
            PendingIntent activity = intent == null ? null : PendingIntent.getActivity(context2, 0, intent, zzd.zza | 134217728);
            dispatcher2.showErrorNotification(context2, status, activity);
        }
    }
}
