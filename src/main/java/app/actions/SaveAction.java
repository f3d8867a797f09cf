/*
 * Builds a TaxSettings, or null, from overrides, stored defaults and form states. It also collects
 * the Bucket entries whose ids are selected and wraps the three ids in a Goals. It then hands all
 * three to the sink callback in one call.
 */
package app.actions;

import app.earnings.Bucket;
import app.earnings.Goals;
import app.earnings.TaxSettings;
import java.util.ArrayList;
import java.util.List;
import ui.offer.OfferUiSupport;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class SaveAction implements Function0 {

    public final TaxSettings defaults;

    public final Double startValue;

    public final Double endValue;

    public final Function3 sink;

    public final Long startId;

    public final Long endId;

    public final Long ownerId;
    public final MutableState startField;
    /**
     * Its value goes unchanged into TaxSettings, so it must hold a Boolean.
     */
    public final MutableState endField;
    /**
     * Must hold a String, since it is cast and trimmed both for the empty check and for the stored
     * label.
     */
    public final MutableState nameField;
    public final TaxSettings fallback;
    public final MutableState selection;

    /**
     * Takes startValue before defaults, unlike the field order.
     */
    public SaveAction(Double startValue,
                      TaxSettings defaults,
                      Double endValue,
                      Function3 sink,
                      Long startId,
                      Long endId,
                      Long ownerId,
                      MutableState startField,
                      MutableState endField,
                      MutableState nameField,
                      TaxSettings fallback,
                      MutableState selection) {
        this.startValue = startValue;
        this.defaults = defaults;
        this.endValue = endValue;
        this.sink = sink;
        this.startId = startId;
        this.endId = endId;
        this.ownerId = ownerId;
        this.startField = startField;
        this.endField = endField;
        this.nameField = nameField;
        this.fallback = fallback;
        this.selection = selection;
    }


    @Override
    public final Object invoke() {
        // When startField unwraps to true, tax is null. Otherwise a null start or end value falls
        // back to the defaults' set-aside or sales-tax rate. A name that is empty after trim
        // falls back to the label in fallback.
        TaxSettings tax = OfferUiSupport.readFlag(startField)
                ? null
                : new TaxSettings(
                startValue != null ? startValue : defaults.incomeSetAsidePct,
                (Boolean) endField.getValue(),
                endValue != null ? endValue : defaults.salesTaxRatePct,
                StringsKt.trim((String) nameField.getValue()).toString().length() == 0
                        ? fallback.salesTaxLabel
                        : StringsKt.trim((String) nameField.getValue()).toString());

        ArrayList list = new ArrayList();
        // Keeps the order of Bucket.all, not the selection's; an empty selection, or one whose ids
        // match no bucket, yields an empty list.
        for (Object o : Bucket.all) {
            Bucket element = (Bucket) o;
            // Uses List.contains, so membership is by equals on the ids, and duplicate ids in the
            // selection still add each bucket once.
            if (((List) selection.getValue()).contains(element.getId())) {
                list.add(o);
            }
        }
        Long startId = this.startId;
        Long endId = this.endId;
        Long ownerId = this.ownerId;
        Goals goals = new Goals(startId, endId, ownerId);
        // Arguments go as goals, then tax (null when the flag is set), then the filtered list.
        sink.invoke(goals, tax, list);

        return Unit.INSTANCE;
    }

}
