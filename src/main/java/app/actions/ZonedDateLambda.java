/*
 * Draws an ActionButton whose click action is a TimeAdjustLambda kept in a remembered composition
 * slot and rebuilt only when one of its inputs changes. For both kinds, invoke compares the picker
 * state, callback, time, zone and MutableState with the values recorded in the last composition.
 * If any differs, or nothing is remembered yet, it creates a new TimeAdjustLambda from them. It
 * then passes the action to ActionButton.create, with ApiError content chosen by kind. Only the
 * two constructors set kind.
 */
package app.actions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import material.ActionButton;
import androidx.compose.material3.TimePickerState;
import androidx.compose.material3.DatePickerState;

import kotlin.Unit;

import java.time.ZoneId;

/**
 * Content for an action button whose click handler is remembered between compositions. kind 0
 * comes from the DatePickerState constructor and kind 1 from the TimePickerState constructor. state holds that
 * object, and invoke casts it back according to kind.
 */
public final class ZonedDateLambda implements Function2 {
    /**
     * invoke sends every value other than 0 to the TimePickerState branch.
     */
    public final int kind;
    public final Function1 callback;
    public final long time;
    /**
     * Declared as Object so one field serves both picker types. The casts in invoke throw
     * ClassCastException if it holds a non-null value of the other type.
     */
    public final Object state;
    public final ZoneId zoneId;
    public final MutableState mutableState;

    /**
     * Sets kind 0, so state must stay a DatePickerState.
     */
    public ZonedDateLambda(DatePickerState viewModel, Function1 callback, long time, ZoneId zoneId, MutableState mutableState) {
        this.kind = 0;
        this.state = viewModel;
        this.callback = callback;
        this.time = time;
        this.zoneId = zoneId;
        this.mutableState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // For example, flags of 2 or 6 with a skipping composer skip the button entirely
                // for this pass.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The replaceable group brackets only the remember logic and is closed before
                    // ActionButton.create, so the remembered slot is matched within this keyed
                    // group on each composition.
                    composer.startReplaceableGroup(-289193081);
                    // The non-short-circuit | makes every changed call run, so each input is
                    // compared and recorded on every pass; with ||, a true first result would skip
                    // the rest. Here state is checked with changed, whereas the kind 1 branch uses
                    // changedInstance.
                    boolean changed = composer.changed((DatePickerState) this.state) | composer.changed(this.callback) | composer.changed(this.time);
                    ZoneId zoneId = this.zoneId;
                    boolean zoneChanged = changed | composer.changedInstance(zoneId);
                    MutableState mutableState = this.mutableState;
                    boolean anyChanged = zoneChanged | composer.changed(mutableState);
                    Object rememberedValue = composer.rememberedValue();
                    // EMPTY marks a slot that has never been filled, as on first composition. If
                    // only time moved, say from 1000 to 2000, anyChanged is true and a new action
                    // replaces the remembered one.
                    if (anyChanged || rememberedValue == ComposerKt.EMPTY) {
                        TimeAdjustLambda onClick = new TimeAdjustLambda((DatePickerState) this.state, this.callback, this.time, zoneId, mutableState);
                        // Storing the new action before it is used lets later compositions with
                        // equal inputs reuse this same instance.
                        composer.updateRememberedValue(onClick);
                        rememberedValue = onClick;
                    }
                    Function0 action = (Function0) rememberedValue;
                    composer.endReplaceableGroup();
                    // Kind 0 passes ApiError.pickerDialogContent as the button content, while kind
                    // 1 passes infoDialogContent.
                    ActionButton.create(action, null, false, null, null, null, ApiError.pickerDialogContent, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceableGroup(-289164843);
                    // The same five inputs are compared as in kind 0, but in a different order:
                    // callback, time, then state.
                    boolean changed = composer.changed(this.callback) | composer.changed(this.time) | composer.changedInstance((TimePickerState) this.state);
                    ZoneId zoneId = this.zoneId;
                    boolean zoneChanged = changed | composer.changedInstance(zoneId);
                    MutableState mutableState = this.mutableState;
                    boolean anyChanged = zoneChanged | composer.changed(mutableState);
                    Object rememberedValue = composer.rememberedValue();
                    if (anyChanged || rememberedValue == ComposerKt.EMPTY) {
                        // Same inputs as the kind 0 branch but in the order of the TimePickerState overload
                        // of TimeAdjustLambda.
                        TimeAdjustLambda onClick = new TimeAdjustLambda(this.callback, this.time, (TimePickerState) this.state, zoneId, mutableState);
                        composer.updateRememberedValue(onClick);
                        rememberedValue = onClick;
                    }
                    Function0 action = (Function0) rememberedValue;
                    composer.endReplaceableGroup();
                    ActionButton.create(action, null, false, null, null, null, ApiError.infoDialogContent, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets kind 1, so state must stay a TimePickerState.
     */
    public ZonedDateLambda(Function1 callback, long time, TimePickerState store, ZoneId zoneId, MutableState mutableState) {
        // kind 1 sends invoke to the default branch, which casts state to TimePickerState.
        this.kind = 1;
        this.callback = callback;
        this.time = time;
        this.state = store;
        this.zoneId = zoneId;
        this.mutableState = mutableState;
    }
}
