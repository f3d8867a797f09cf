/*
 * Renders one row as composable content. invoke takes the Composer as its first argument and
 * ignores the second. It passes the stored text, checked flag and onChange callback to one of two
 * row composables, chosen by kind.
 */
package app.actions;

import functions.Callback;
import functions.Function2;

import runtime.Composer;
import runtime.ComposeUpdater;

import ui.offer.OfferComposables;

import core.Unit;

public final class BooleanToggleLambda implements Function2 {
    public final int kind;
    public final String text;
    public final boolean checked;
    public final Callback onChange;

    public BooleanToggleLambda(String text, boolean checked, Callback onChange, int mask, int kind) {
        this.kind = kind;
        this.text = text;
        this.checked = checked;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        // kind 0 selects FillRow. Every other value, for example 1 or -3, falls through to
        // SelectableRow.
        switch (kind) {
            case 0:
                OfferComposables.FillRow(this.text, this.checked, this.onChange, composer, ComposeUpdater.resolveMode(1));
                break;
            default:
                OfferComposables.SelectableRow(this.text, this.checked, this.onChange, composer, ComposeUpdater.resolveMode(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
