package app.ui;

import android.content.Context;

import P.a0_2;
import T4.G_2;
import Y4.e_2;
import app.ride.BoardItem;
import app.ride.Tip;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ImageLoadAction implements Function0 {
    public final e_2 coroutineScope;
    public final Context appContext;
    public final a0_2 dataState;
    public final a0_2 flagState;
    public final a0_2 progressState;
    public final a0_2 resultState;
    public final a0_2 selectionState;
    public final int switchIndex;
    public final a0_2 titleState;
    public final Object payload;

    /**
     * Arguments after the scope bind in this order: title, data, progress, flag, selection, the
     * context, result, and switchIndex last.
     */
    public ImageLoadAction(Object obj, e_2 coroutineScope, a0_2 mutableState, a0_2 mutableState2, a0_2 mutableState3, a0_2 mutableState4, a0_2 mutableState5, Context context, a0_2 mutableState6, int i) {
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
        e_2 coroutineScope = this.coroutineScope;
        Object obj = this.payload;
        // switchIndex 0 treats payload as a Tip and any other value as a BoardItem. A payload of
        // the other type throws ClassCastException.
        switch (this.switchIndex) {
            case 0:
                Tip tip = (Tip) obj;
                // Reading the field makes sure ForecastScreensKt is initialized.
                List pageLabels = ForecastScreensKt.pageLabels;
                // The id is set and the data and progress states are cleared before the job is
                // handed to G_2.x. The job therefore never sees values left from an earlier item.
                this.titleState.setValue(tip.id);
                a0_2 mutableState = this.dataState;
                mutableState.setValue(null);
                a0_2 mutableState2 = this.progressState;
                mutableState2.setValue(null);
                G_2.x(coroutineScope, null, null, new PillClickListener(tip, this.flagState, this.selectionState, this.appContext, this.resultState, mutableState, mutableState2, this.titleState, null), 3);
                return unit;
            default:
                BoardItem boardItem = (BoardItem) obj;
                this.titleState.setValue(boardItem.id);
                this.dataState.setValue(null);
                a0_2 mutableState3 = this.progressState;
                mutableState3.setValue(null);
                // Same states as the Tip branch, but with RefreshExpensesCoroutine.
                G_2.x(coroutineScope, null, null, new RefreshExpensesCoroutine(boardItem, this.flagState, this.selectionState, this.appContext, this.resultState, this.dataState, mutableState3, this.titleState, null), 3);
                return unit;
        }
    }
}
