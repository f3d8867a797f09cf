package paths;

import io.sentry.j0_2;

/** R8's outlined start of an icon path: a new path builder that first moves to (x, y). */
public final class ComposeStringUtils {
    private ComposeStringUtils() {
    }

    public static j0_2 startPath(float x, float y) {
        j0_2 path = new j0_2(2);
        path.k(x, y);
        return path;
    }
}
