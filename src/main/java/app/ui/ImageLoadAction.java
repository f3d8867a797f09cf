/*
 * Starts loading the detail of a selected item, which switchIndex says is either a Tip or a
 * BoardItem. invoke writes the item id to titleState, clears dataState and progressState, and then
 * launches a job in coroutineScope. The job receives the item and the shared states:
 * PillClickListener handles a Tip and RefreshExpensesCoroutine a BoardItem.
 */
package app.ui;

import android.content.Context;

import app.ride.BoardItem;
import app.ride.Tip;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

public final class ImageLoadAction implements Function0 {
    public final CoroutineScope coroutineScope;
    public final Context appContext;
    public final MutableState dataState;
    public final MutableState flagState;
    public final MutableState progressState;
    public final MutableState resultState;
    public final MutableState selectionState;
    /**
     * 0 means payload is a Tip. Any other value means a BoardItem, and a payload of the other type
     * fails the cast in invoke.
     */
    public final int switchIndex;
    public final MutableState titleState;
    /**
     * The selected item, cast in invoke according to switchIndex.
     */
    public final Object payload;

    public ImageLoadAction(Object obj, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, Context context, MutableState mutableState6, int i) {
        this.switchIndex = i;
        this.payload = obj;
        this.coroutineScope = coroutineScope;
        this.titleState = mutableState;
        this.dataState = mutableState2;
        this.progressState = mutableState3;
        this.flagState = mutableState4;
        this.selectionState = mutableState5;
        this.appContext = context;
        this.resultState = mutableState6;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = this.coroutineScope;
        Object obj = this.payload;
        switch (this.switchIndex) {
            case 0:
                Tip tip = (Tip) obj;
                // Reading the field makes sure ForecastScreensKt is initialized.
                List pageLabels = ForecastScreensKt.pageLabels;
                // The id is set and the data and progress states are cleared before the job is
                // handed to BuildersKt.launch. The job therefore never sees values left from an earlier item.
                this.titleState.setValue(tip.id);
                MutableState mutableState = this.dataState;
                mutableState.setValue(null);
                MutableState mutableState2 = this.progressState;
                mutableState2.setValue(null);
                // EmptyCoroutineContext adds nothing, so the job runs in the scope's own context.
                // CoroutineStart.DEFAULT schedules it right away.
                BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PillClickListener(tip, this.flagState, this.selectionState, this.appContext, this.resultState, mutableState, mutableState2, this.titleState, null));
                return unit;
            default:
                // Same order as the Tip branch: the id first, then cleared data and progress, then
                // the launch. RefreshExpensesCoroutine therefore also starts from empty states.
                BoardItem boardItem = (BoardItem) obj;
                this.titleState.setValue(boardItem.id);
                this.dataState.setValue(null);
                MutableState mutableState3 = this.progressState;
                mutableState3.setValue(null);
                // The job gets the same flag, selection, context, result, data, progress and title
                // states as the Tip job, in the same order.
                BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshExpensesCoroutine(boardItem, this.flagState, this.selectionState, this.appContext, this.resultState, this.dataState, mutableState3, this.titleState, null));
                return unit;
        }
    }
}
