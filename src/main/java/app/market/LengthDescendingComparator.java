/*
 * Orders strings longest first by comparing the second argument's length with the first's, so the
 * longer string sorts earlier.
 */
package app.market;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class LengthDescendingComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        String str = (String) obj2;
        String str2 = (String) obj;
        return Intrinsics.compare(str.length(), str2.length());
    }
}
