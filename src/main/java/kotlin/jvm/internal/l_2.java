package kotlin.jvm.internal;

import androidx.compose.runtime.Composer;
import app.compose.ComposeInternals;
import kotlin.jvm.functions.Function2;

/** test */
public final class l_2 {
    private l_2() {
    }

    /** The tail of Updater.set for the composite key hash (ComposeInternals.rememberAndApply). */
    public static void o(Object key, Composer composer, Object value, Function2 block) {
        ComposeInternals.rememberAndApply(key, composer, value, block);
    }
}
