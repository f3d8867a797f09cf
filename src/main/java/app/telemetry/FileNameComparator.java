/*
 * Comparator that orders File objects by name alone, in natural string order; non-File arguments
 * fail on the cast.
 */
package app.telemetry;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((File) obj).getName(), ((File) obj2).getName());
    }
}
