package modifier;

import androidx.compose.ui.Modifier;

/** Modifier.Companion (the empty modifier) under the name app/actions/ScreenContentLambda.java reads. */
public final class ModifierCompanion {
    public static final Modifier INSTANCE = Modifier.Companion;

    private ModifierCompanion() {
    }
}
