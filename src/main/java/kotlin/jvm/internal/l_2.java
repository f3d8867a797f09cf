package kotlin.jvm.internal;

import kotlin.jvm.functions.Function2;

/**
 * The class R8 outlined repeated call sequences into, under the name it gave it (see
 * ../shared/maps/minified-names.tsv). Lowered Compose code keeps calling its members; each one
 * runs the sequence named beside it. Java, since Kotlin sources may not use the kotlin package.
 */
public final class l_2 {
    private l_2() {
    }

    /**
     * The tail of Updater.set for the composite key hash: remembers the key and applies the value
     * (ComposeInternals.rememberAndApply). A kotlin.* class is loaded by the parent class loader
     * under Robolectric, so it must not link Compose classes: ComposeInternals is found through
     * the composer's own loader.
     */
    public static void o(Object key, Object composer, Object value, Function2 block) {
        try {
            Class<?> internals = Class.forName("app.compose.ComposeInternals", true, composer.getClass().getClassLoader());
            for (java.lang.reflect.Method m : internals.getMethods()) {
                if (m.getName().equals("rememberAndApply")) {
                    m.invoke(null, key, composer, value, block);
                    return;
                }
            }
            throw new NoSuchMethodException("ComposeInternals.rememberAndApply");
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** String concatenation a + f + b. */
    public static String g(String a, float f, String b) {
        return a + f + b;
    }
}
