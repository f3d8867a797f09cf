package app.offer;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Builds a notification from each emitted string with builder and posts it under channel, when
 * allowed.
 */
public final class NotifyEmitter implements FlowCollector {
    public final Context context;
    public final MultiInterfaceAdapter lock;
    public final int channel;
    public final Function1 builder;

    public NotifyEmitter(Context context, MultiInterfaceAdapter multiInterfaceAdapter, CoroutineScope coroutineScope, int i, Function1 function1) {
        this.context = context;
        this.lock = multiInterfaceAdapter;
        this.channel = i;
        this.builder = function1;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        String str = (String) obj;
        Unit unit = Unit.INSTANCE;
        // From API 33, posting needs the POST_NOTIFICATIONS grant (0 means granted); without it
        // the value is dropped.
        if (Build.VERSION.SDK_INT >= 33) {
            Context context = this.context;
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                return unit;
            }
        }
        MultiInterfaceAdapter multiInterfaceAdapter = this.lock;
        Context context2 = this.context;
        int i = this.channel;
        Function1 function1 = this.builder;
        multiInterfaceAdapter.getClass();
        synchronized (multiInterfaceAdapter.delegate) {
            // Holding the delegate lock, nothing is posted while thick is set.
            if (!multiInterfaceAdapter.thick) {
                try {
                    NotificationManagerCompat.from(context2).notify(i, (Notification) function1.invoke(str));
                } catch (Throwable th) {
                    // Build or post failures are swallowed, so the flow keeps collecting.
                    ResultKt.createFailure(th);
                }
            }
        }
        return unit;
    }
}
