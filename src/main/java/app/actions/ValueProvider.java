package app.actions;

import app.earnings.TaxSettings;

public final class ValueProvider implements J4.a_2 {

    public final TaxSettings source;
    public final int mode;

    public ValueProvider(TaxSettings tax, final int mode) {
        this.mode = mode;
        this.source = tax;
    }

    /**
     * Mode 0 reads salesTaxRegistered and every other mode reads salesTaxLabel. Both are read from
     * source when invoke runs.
     */
    @Override
    public Object invoke() {
        return switch (mode) {
            case 0:
                yield P.d_2.N(source.salesTaxRegistered, P.U_2.f);
            default:
                yield P.d_2.N(source.salesTaxLabel, P.U_2.f);
        };
    }
}
