/*
 * Acts as a click handler whose behaviour depends on which of three constructors built it. Each
 * constructor stores its own kind number and reuses the same generic fields for different things.
 * Kinds 0 and 1 set a busy flag and launch ExpiryCheckCoroutine or ResultLoader in the given
 * scope. Kind 2 reads form states, parses and clamps them, and passes the values synchronously to
 * a six-argument sink.
 */
package app.ui;

import app.ride.SettingsRepository;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class ScheduleSaveAction implements Function0 {
    /**
     * Kind 0 layout: startText is the busy flag, enabled the repository, latText the two-argument
     * function and lonText the snackbar host. hourText and minuteText are further states handed to
     * the coroutine.
     */
    public ScheduleSaveAction(final CoroutineScope coroutineScope, final MutableState mutableState,
        final SettingsRepository settingsRepository, final Function2 function2,
        final SnackbarHostState dialogHost, final String s, final MutableState mutableState2,
        final MutableState mutableState3) {
        super();
        this.kind = 0;
        this.action = coroutineScope;
        this.startText = mutableState;
        this.enabled = settingsRepository;
        this.latText = function2;
        this.lonText = dialogHost;
        this.fallbackText = s;
        this.hourText = mutableState2;
        this.minuteText = mutableState3;
    }

    public final int kind;
    public final Object action;
    public final MutableState startText;
    public final Object enabled;
    public final String fallbackText;
    public final MutableState hourText;
    public final Object minuteText;
    public final Object latText;
    public final Object lonText;

    /**
     * Kind 1 layout: the two states are the busy flag and a result holder. The five strings go to
     * ResultLoader in the order fallbackText, minuteText, enabled, latText, lonText.
     */
    public ScheduleSaveAction(final CoroutineScope coroutineScope, final MutableState mutableState,
        final MutableState mutableState2, final String s, final String s2, final String s3,
        final String s4, final String s5) {
        super();
        this.kind = 1;
        this.action = coroutineScope;
        this.startText = mutableState;
        this.hourText = mutableState2;
        this.fallbackText = s;
        this.minuteText = s2;
        this.enabled = s3;
        this.latText = s4;
        this.lonText = s5;
    }

    /**
     * Kind 2 layout: action is the sink and enabled is the list of day flags. startText, hourText,
     * minuteText, latText and lonText hold the form text that invoke reads.
     */
    public ScheduleSaveAction(final kotlin.jvm.functions.Function6 sink, final SnapshotStateList dayFlags, final MutableState mutableState,
        final String s, final MutableState mutableState2, final MutableState mutableState3,
        final MutableState mutableState4, final MutableState mutableState5) {
        super();
        this.kind = 2;
        this.action = sink;
        this.enabled = dayFlags;
        this.startText = mutableState;
        this.fallbackText = s;
        this.hourText = mutableState2;
        this.minuteText = mutableState3;
        this.latText = mutableState4;
        this.lonText = mutableState5;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                final MutableState startText = this.startText;
                // The busy flag is raised before the launch, so it is already true when the
                // coroutine starts; the same state is also passed to the coroutine.
                startText.setValue(Boolean.TRUE);
                final ExpiryCheckCoroutine coroutine = new ExpiryCheckCoroutine(
                    (SettingsRepository) this.enabled, (Function2) this.latText,
                    (SnackbarHostState) this.lonText, this.fallbackText, this.hourText, startText,
                    (MutableState) this.minuteText,
                    null);
                kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.action, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine
                    );
                return Unit.INSTANCE;
            }
            case 1 -> {
                this.startText.setValue(Boolean.TRUE);
                // The result state is cleared to null before the load starts, so any earlier
                // result is gone before ResultLoader runs.
                this.hourText.setValue(null);
                final ResultLoader callback = new ResultLoader(this.fallbackText,
                    (String) this.minuteText, (String) this.enabled, (String) this.latText,
                    (String) this.lonText, this.hourText, this.startText, null);
                kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.action, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, callback
                    );
                return Unit.INSTANCE;
            }
            default -> {
                // Selected day indexes 0..6 become day numbers 1..7.
                final kotlin.ranges.IntProgression range = new IntRange(0, 6);
                final ArrayList list = new ArrayList();
                final kotlin.collections.IntIterator intRangeIterator = range.iterator();
                while (intRangeIterator.hasNext()) {
                    final Object next = intRangeIterator.next();
                    // The flag list must hold at least seven Booleans, because indexes 0 through 6
                    // are read. Flags true at 0 and 6 give the set {1, 7}, and no true flags give
                    // an empty set.
                    if (((Boolean) ((SnapshotStateList) this.enabled).get(((Number) next).intValue()))
                        .booleanValue()) {
                        list.add(next);
                    }
                }
                final List list2 = list;
                final ArrayList list3 = new ArrayList(
                    CollectionsKt.collectionSizeOrDefault(list2, 10));
                final Iterator iterator = list2.iterator();
                while (iterator.hasNext()) {
                    list3.add(Integer.valueOf(((Number) iterator.next()).intValue() + 1));
                }
                final Set set = kotlin.collections.CollectionsKt.toSet(list3);
                final String s = (String) this.startText.getValue();
                // A name that is empty or only whitespace is replaced by fallbackText.
                final String s2 = StringsKt.isBlank(s) ? this.fallbackText : s;
                final Integer int4 = StringsKt.toIntOrNull((String) this.hourText.getValue());
                int i = 22;
                // Hour text that does not parse defaults to 22, and any parsed value is clamped to
                // 0..23. For example, "25" gives 23, "-3" gives 0 and "ab" gives 22.
                int coerceInRangeInt = RangesKt.coerceIn(int4 != null ? int4.intValue() : i, 0, 23);
                final Integer int5 = StringsKt.toIntOrNull((String) ((MutableState) this.minuteText).getValue());
                int i2 = 4;
                // The minuteText value follows the same rule with a default of 4 and the same
                // 0..23 range, so "45" becomes 23.
                int coerceInRangeInt2 = RangesKt.coerceIn(int5 != null ? int5.intValue() : i2, 0, 23);
                final Double double4 = StringsKt.toDoubleOrNull((String) ((MutableState) this.latText).getValue());
                double d = 45.0;
                // The latText value falls back to 45.0 and the lonText value to 4.0 when they do
                // not parse; neither is clamped.
                double d2 = double4 != null ? double4.doubleValue() : d;
                final Double double5 = StringsKt.toDoubleOrNull((String) ((MutableState) this.lonText).getValue());
                double d3 = 4.0;
                ((kotlin.jvm.functions.Function6) this.action).invoke(s2, set, coerceInRangeInt, coerceInRangeInt2, d2,
                    double5 != null ? double5.doubleValue() : d3);
                return Unit.INSTANCE;
            }
        }
    }
}
