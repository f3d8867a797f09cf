package app.actions;

import app.earnings.Shift;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class UpdateAction implements Function0 {

    public final Function1 callback;
    public final Shift source;
    public final boolean useEnd;

    public final Double startOverride;
    public final Double endOverride;

    public final MutableLongState startPicker;
    public final MutableLongState endPicker;
    public final MutableState textState;

    public UpdateAction(Function1 handler, Shift source, boolean useEnd, Double startOverride,
                        Double endOverride, MutableLongState startPicker, MutableLongState endPicker,
                        MutableState textState) {
        this.callback = handler;
        this.source = source;
        this.useEnd = useEnd;
        this.startOverride = startOverride;
        this.endOverride = endOverride;
        this.startPicker = startPicker;
        this.endPicker =endPicker;
        this.textState = textState;
    }

    @Override
    public Object invoke() {
        // When useEnd is set, the end time is null and the odometer end keeps the source's value.
        // Otherwise they come from endPicker and endOverride, and endOverride may be null. The
        // note is the text state after trim.
        long newStart = startPicker.getLongValue();
        Long newEnd = useEnd ? null : Long.valueOf(endPicker.getLongValue());
        Double newOdoEnd = useEnd ? source.odoEndKm : endOverride;
        String newNote = StringsKt.trim((String) textState.getValue()).toString();
        // startOverride is passed every time, whatever the value of useEnd.
        Shift updated = Shift.copyWith(source,   null,    newStart,
                (Long) newEnd, null,   startOverride,   newOdoEnd,
                newNote, 0x189);

        callback.invoke(updated);
        return Unit.INSTANCE;
    }
}
