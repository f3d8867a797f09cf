package runtime;

import androidx.compose.runtime.Composer;

/** The runtime's ComposerKt under the name app/actions/ZonedDateLambda.java imports: EMPTY is Composer.Empty. */
public final class ComposerKt {
    /** The slot table's "nothing remembered yet" marker. */
    public static final Object EMPTY = Composer.Companion.getEmpty();

    private ComposerKt() {
    }
}
