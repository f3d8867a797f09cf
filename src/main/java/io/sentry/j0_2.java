package io.sentry;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;

import java.util.List;

/**
 * Compose's PathBuilder, which R8 renamed and the decompiler placed in io.sentry as j0_2 (see
 * ../shared/maps/minified-names.tsv); the int is the tag of the class R8 merged it with. Each member
 * forwards to the builder call named beside it, and {@link #a} is its nodes.
 */
public final class j0_2 {
    private final PathBuilder builder = new PathBuilder();
    public final List<PathNode> a = builder.getNodes();

    public j0_2(int mergeId) {
    }

    /** close. */
    public void a() { builder.close(); }
    /** curveTo. */
    public void b(float x1, float y1, float x2, float y2, float x3, float y3) { builder.curveTo(x1, y1, x2, y2, x3, y3); }
    /** curveToRelative. */
    public void c(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) { builder.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3); }
    /** horizontalLineTo. */
    public void g(float x) { builder.horizontalLineTo(x); }
    /** horizontalLineToRelative. */
    public void h(float dx) { builder.horizontalLineToRelative(dx); }
    /** lineToRelative. */
    public void j(float dx, float dy) { builder.lineToRelative(dx, dy); }
    /** lineTo. */
    public void i(float x, float y) { builder.lineTo(x, y); }
    /** moveTo. */
    public void k(float x, float y) { builder.moveTo(x, y); }
    /** reflectiveCurveTo. */
    public void n(float x1, float y1, float x2, float y2) { builder.reflectiveCurveTo(x1, y1, x2, y2); }
    /** reflectiveCurveToRelative. */
    public void o(float dx1, float dy1, float dx2, float dy2) { builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2); }
    /** verticalLineTo. */
    public void p(float y) { builder.verticalLineTo(y); }
    /** verticalLineToRelative. */
    public void q(float dy) { builder.verticalLineToRelative(dy); }
}
