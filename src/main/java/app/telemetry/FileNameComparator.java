package app.telemetry;

import java.io.File;
import java.util.Comparator;

import app.earnings.util.MapUtils;

/**
 * Orders by bare file name, so equal names in different folders tie.
 */
public final class FileNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return MapUtils.compare(((File) obj).getName(), ((File) obj2).getName());
    }
}
