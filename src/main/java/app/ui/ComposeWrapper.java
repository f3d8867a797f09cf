/*
 * Holds seven constructor values and, when invoked with a composer and a second argument, forwards
 * the stored tag, label, value, modifier, flags and index to one of two composable calls chosen by
 * kind. Kind 0 goes to androidx.work.C_2.l, and any other kind goes to Widgets.readinessCard.
 */
package app.ui;

import widgets.Widgets;

public final class ComposeWrapper implements J4.e_2 {
    public ComposeWrapper(final String tag, final String label,
        final Object content, final w4.d_2 modifier,
        final int flags, final int index, final int kind) {
        super();
        this.kind = kind;
        this.tag = tag;
        this.label = label;
        this.value = content;
        this.modifier = modifier;
        this.flags = flags;
        this.index = index;
    }

    public final int kind;
    public final String tag;
    public final String label;
    public final Object value;
    public final w4.d_2 modifier;
    public final int flags;
    public final int index;

    @Override
    public final Object invoke(final Object o, final Object a) {
        // Each branch casts value and modifier differently, so kind must match what was stored;
        // for example, a non-String value under kind 0 throws ClassCastException.
        switch (this.kind) {
            case 0 -> {
                final P.p_2 composer = (P.p_2) o;
                ((Number) a).intValue();
                androidx.work.C_2.l(this.tag, this.label, (String) this.value,
                    (J4.a_2) this.modifier, composer,
                    P.d_2.d0(this.flags | 0x1), this.index);
                return w4.s_2.a;
            }
            default -> {
                final P.p_2 composer = (P.p_2) o;
                ((Number) a).intValue();
                Widgets.readinessCard(this.tag, this.label,
                    (X.a_2) this.value,
                    (X.a_2) this.modifier, composer,
                    P.d_2.d0(this.flags | 0x1), this.index);
                return w4.s_2.a;
            }
        }
    }
}
