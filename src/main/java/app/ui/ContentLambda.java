package app.ui;

public final class ContentLambda implements J4.e_2 {
    public ContentLambda(M.R4_2 dialogHost, final int value) {
        this.kind = value;
        super();
        this.content = dialogHost;
    }

    public final int kind;
    public final M.R4_2 content;

    @Override
    public final Object invoke(final Object composer, final Object a) {
        // All three kinds run the same body, so kind does not change what is drawn.
        switch (kind) {
            case 0 -> {
                final P.p_2 composer2 = (P.p_2) composer;
                // When bits 0–1 of the flags equal 2 and E() holds, S() is called and the content
                // call is skipped on that pass.
                if ((((Number) a).intValue() & 3) == 2 && composer2.E()) {
                    composer2.S();
                } else {
                    M.B2_2.k(this.content, null, null, composer2, 6, 6);
                }
                return w4.s_2.a;
            }
            case 1 -> {
                final P.p_2 composer2 = (P.p_2) composer;
                if ((((Number) a).intValue() & 3) == 2 && composer2.E()) {
                    composer2.S();
                } else {
                    M.B2_2.k(this.content, null, null, composer2, 6, 6);
                }
                return w4.s_2.a;
            }
            default -> {
                final P.p_2 composer2 = (P.p_2) composer;
                if ((((Number) a).intValue() & 3) == 2 && composer2.E()) {
                    composer2.S();
                } else {
                    M.B2_2.k(this.content, null, null, composer2, 6, 6);
                }
                return w4.s_2.a;
            }
        }
    }
}
