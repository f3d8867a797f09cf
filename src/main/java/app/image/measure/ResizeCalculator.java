/*
 * Estimates text height for a line count from a straight-line fit: intercept is the measured
 * one-line height and slope the extra height per added line, both measured lazily once and then
 * cached in the instance.
 */
package app.image.measure;

import I0.J;
import androidx.compose.ui.unit.Density;

import app.receipt.ReceiptUtilKt;
import advisor.AdviceScreensKt;
import app.ui.OfferUiHelpers;

public final class ResizeCalculator {
    public final J density;
    public final U0.k_2 bounds;
    public final Density constraints;
    public static ResizeCalculator sharedInstance;
    public final N0.h_2 fontFamilyResolver;
    public float intercept;
    public final J paragraph;
    public float slope;

    public ResizeCalculator(U0.k_2 bounds, J density, Density constraints, N0.h_2 fontFamilyResolver) {
        this.bounds = bounds;
        this.density = density;
        this.constraints = constraints;
        this.fontFamilyResolver = fontFamilyResolver;
        // This style is reused for both sample paragraphs measured in measureAt.
        this.paragraph = OfferUiHelpers.mergeTextStyles(density, bounds);
        // NaN marks the fit as unmeasured; measureAt sets both fields together on its first call.
        this.slope = Float.NaN;
        this.intercept = Float.NaN;
    }

    public final long measureAt(int i, long j) {
        int max;
        float f = this.intercept;
        float f2 = this.slope;
        // Measure one and two lines once to derive the per-line height.
        if (Float.isNaN(f) || Float.isNaN(f2)) {
            String str = Spacers.spacer;
            J textStyle = this.paragraph;
            N0.h_2 resolver = this.fontFamilyResolver;
            long maxConstraints = ReceiptUtilKt.createConstraintsWithMax(0, 0, 15);
            Density density = this.constraints;
            f = AdviceScreensKt.createParagraph(str, textStyle, maxConstraints, density, resolver, 1, 96).b();
            String str2 = Spacers.doubleSpacer;
            J textStyle2 = this.paragraph;
            N0.h_2 resolver2 = this.fontFamilyResolver;
            long maxConstraints2 = ReceiptUtilKt.createConstraintsWithMax(0, 0, 15);
            Density density2 = this.constraints;
            // Two-line height minus one-line height is the per-line step: heights of 44 and 20
            // give a slope of 24.
            f2 = AdviceScreensKt.createParagraph(str2, textStyle2, maxConstraints2, density2, resolver2, 2, 96).b() - f;
            this.intercept = f;
            this.slope = f2;
        }
        if (i != 1) {
            // Line count i gives intercept + slope*(i-1), rounded, floored at 0, then capped at
            // U0.a_2.g(j): with 20 and 24, three lines give 68.
            max = Math.max(0, Math.round((f2 * (i - 1)) + f));
            int g = U0.a_2.g(j);
            if (max > g) {
                max = g;
            }
        } else {
            // A single line skips the fit and takes U0.a_2.i(j) as is.
            max = U0.a_2.i(j);
        }
        return ReceiptUtilKt.createConstraints(U0.a_2.j(j), U0.a_2.h(j), max, U0.a_2.g(j));
    }
}
