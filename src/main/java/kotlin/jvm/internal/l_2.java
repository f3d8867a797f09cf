package kotlin.jvm.internal;

import androidx.compose.runtime.Composer;
import app.compose.ComposeInternals;
import kotlin.jvm.functions.Function2;

/**
 * The class R8 outlined repeated call sequences into, under the name it gave it (see
 * ../shared/maps/minified-names.tsv). Lowered Compose code keeps calling its members; each one
 * runs the sequence named beside it. Java, since Kotlin sources may not use the kotlin package.
 */
public final class l_2 {
    private l_2() {
    }

    /** The tail of Updater.set for the composite key hash: remembers the key and applies the value. */
    public static void o(Object key, Composer composer, Object value, Function2 block) {
        ComposeInternals.rememberAndApply(key, composer, value, block);
    }

    /** String concatenation a + f + b. */
    public static String g(String a, float f, String b) {
        return a + f + b;
    }
}
