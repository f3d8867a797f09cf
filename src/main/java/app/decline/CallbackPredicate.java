/*
 * Adapts a callback to java.util.function.Predicate: test casts the stored callback to
 * SummaryLabels, invokes it on the argument and unboxes the Boolean it returns.
 */
package app.decline;

import java.util.function.Predicate;

public final class CallbackPredicate implements Predicate {
    public final int $kind;
    public final J4.c_2 $tmp0;

    public CallbackPredicate(int i, J4.c_2 callback) {
        this.$kind = i;
        this.$tmp0 = callback;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch ($kind) {
            case 0:
                // Throws ClassCastException if the callback is not a SummaryLabels or returns a
                // non-Boolean, and NullPointerException on unboxing a null result.
                return ((Boolean) ((SummaryLabels) $tmp0).invoke(obj)).booleanValue();
            default:
                return ((Boolean) ((SummaryLabels) $tmp0).invoke(obj)).booleanValue();
        }
    }
}
