/*
 * Provides twelve shared composable content functions, told apart only by tag, for the
 * ComposableLambda caches to wrap. invoke receives the Composer and an Integer of changed flags.
 * It skips the body when Compose reports nothing to redo; otherwise it emits exactly one Icon or
 * one Text labelled from a string resource. Tags 6 and 7 first build a vector image with
 * ImageVectorBuilder and store it in a static field of another class, so each image is built only
 * on the first composition that reaches it. Tag 11 and any tag outside 0 to 10 share the default
 * branch.
 */
package app.actions;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import app.colorspace.Colors;
import app.colorspace.SolidColor;
import app.detect.AppUiHelpers;
import app.receipt.ReceiptUtilKt;
import app.ui.OfferUiHelpers;

import paths.ComposeStringUtils;

import modifier.ModifierCompanion;

import material.IconComposables;
import material.TextComponent;

import androidx.compose.ui.graphics.vector.PathNode.Close;
import androidx.compose.ui.graphics.vector.PathNode.HorizontalTo;
import androidx.compose.ui.graphics.vector.ImageVector;
import vector.ImageVectorBuilder;
import androidx.compose.ui.graphics.vector.PathNode.MoveTo;
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo;
import androidx.compose.ui.graphics.vector.PathNode.RelativeVerticalTo;
import vector.VectorDefaults;

import ui.offer.OfferComposables;

import kotlin.Unit;

import java.util.ArrayList;
import app.compose.LibraryCallsKt;

public final class ScreenContentLambda implements Function2 {
    /**
     * The only state is the tag, so one singleton can be wrapped by several caches at once. A new
     * tag needs a matching case in invoke or it falls to the default Text.
     */
    public static final ScreenContentLambda pageIcon = new ScreenContentLambda(0);
    public static final ScreenContentLambda settingsIcon = new ScreenContentLambda(1);
    public static final ScreenContentLambda dialogContent = new ScreenContentLambda(2);
    public static final ScreenContentLambda calendarEntry = new ScreenContentLambda(3);
    public static final ScreenContentLambda listDialog = new ScreenContentLambda(4);
    public static final ScreenContentLambda titleDialog = new ScreenContentLambda(5);
    public static final ScreenContentLambda calendarMonthIcon = new ScreenContentLambda(6);
    public static final ScreenContentLambda scheduleIcon = new ScreenContentLambda(7);
    public static final ScreenContentLambda actionButton = new ScreenContentLambda(8);
    public static final ScreenContentLambda timeSlot = new ScreenContentLambda(9);
    public static final ScreenContentLambda saveButton = new ScreenContentLambda(10);
    public static final ScreenContentLambda closeButton = new ScreenContentLambda(11);
    public final int tag;

    public ScreenContentLambda(int tag) {
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch returns this Unit; the real output is what each branch emits through the
        // Composer.
        Unit unit = Unit.INSTANCE;
        switch (this.tag) {
            case 0: {
                Composer composer = (Composer) obj;
                // Only the low two bits of the flags are tested. For flags 6, 6 & 3 = 2, so if the
                // composer is also skipping, the group is skipped. For flags 1 or 3 the result is
                // 1 or 3, so the content is emitted again. Every branch below opens with this same
                // test.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Tag 0 draws the image from ReceiptUtilKt.getSettingsIcon(), with the
                    // looked-up string resource as its content description.
                    IconComposables.Icon(ReceiptUtilKt.getSettingsIcon(), OfferComposables.getStringResource(2131755327, composer), null, 0L, composer, 0, 12);
                } else {
                    // The skip path must still call skipToGroupEnd so the composer moves past this
                    // group's stored content instead of leaving it unvisited.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Tag 1 differs from tag 0 only in the image source and the string resource.
                    IconComposables.Icon(OfferUiHelpers.getDateRangeIcon(), OfferComposables.getStringResource(2131755306, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Tags 2, 4, 5, 8, 9, 10 and the default branch all call Text with only the
                    // string and the composer supplied. Every other argument keeps the same
                    // placeholder values, so those branches differ only in the resource id.
                    TextComponent.Text(OfferComposables.getStringResource(2131755248, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Tag 3 is the only Text call given a modifier: a padding built on
                    // ModifierCompanion.INSTANCE with 24 and 16 as its first two values. Its
                    // changed argument is 48 rather than the 0 used elsewhere.
                    TextComponent.Text(OfferComposables.getStringResource(2131755306, composer), LibraryCallsKt.padding(ModifierCompanion.INSTANCE, 24, 16, 0.0f, 0.0f, 12), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131068);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    TextComponent.Text(OfferComposables.getStringResource(2131755257, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    TextComponent.Text(OfferComposables.getStringResource(2131755254, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The icon is built once and cached for later calls.
                    ImageVector icon = io.sentry.config.a_2.a_3;
                    // Until this branch stores a value, the static field is null and the image is
                    // built here. After that the stored image is drawn directly.
                    if (icon == null) {
                        // The builder collects paths, and build() below turns them into the
                        // ImageVector that gets cached.
                        ImageVectorBuilder builder = new ImageVectorBuilder("Filled.CalendarMonth", false);
                        int fillType = VectorDefaults.fillType;
                        // Tag 6 draws its single path in a solid black fill.
                        SolidColor fill = new SolidColor(Colors.BLACK);
                        // path receives the calls below in order, and its field a is then handed
                        // to addPath with the black fill.
                        io.sentry.j0_2 path = new io.sentry.j0_2(2);
                        path.k(19.0f, 4.0f);
                        path.h(-1.0f);
                        path.p(2.0f);
                        path.h(-2.0f);
                        path.q(2.0f);
                        path.g(8.0f);
                        path.p(2.0f);
                        path.g(6.0f);
                        path.q(2.0f);
                        path.g(5.0f);
                        path.b(3.89f, 4.0f, 3.01f, 4.9f, 3.01f, 6.0f);
                        path.i(3.0f, 20.0f);
                        path.c(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
                        path.h(14.0f);
                        path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        path.p(6.0f);
                        path.b(21.0f, 4.9f, 20.1f, 4.0f, 19.0f, 4.0f);
                        path.a();
                        path.k(19.0f, 20.0f);
                        path.g(5.0f);
                        path.p(10.0f);
                        path.h(14.0f);
                        path.p(20.0f);
                        path.a();
                        path.k(9.0f, 14.0f);
                        path.g(7.0f);
                        path.q(-2.0f);
                        path.h(2.0f);
                        path.p(14.0f);
                        path.a();
                        path.k(13.0f, 14.0f);
                        path.h(-2.0f);
                        path.q(-2.0f);
                        path.h(2.0f);
                        path.p(14.0f);
                        path.a();
                        path.k(17.0f, 14.0f);
                        path.h(-2.0f);
                        path.q(-2.0f);
                        path.h(2.0f);
                        path.p(14.0f);
                        path.a();
                        path.k(9.0f, 18.0f);
                        path.g(7.0f);
                        path.q(-2.0f);
                        path.h(2.0f);
                        path.p(18.0f);
                        path.a();
                        path.k(13.0f, 18.0f);
                        path.h(-2.0f);
                        path.q(-2.0f);
                        path.h(2.0f);
                        path.p(18.0f);
                        path.a();
                        path.k(17.0f, 18.0f);
                        path.h(-2.0f);
                        path.q(-2.0f);
                        path.h(2.0f);
                        path.p(18.0f);
                        path.a();
                        // Only one path is added for tag 6, so the whole shape shares one fill.
                        ImageVectorBuilder.addPath(builder, path.a, fill);
                        icon = builder.build();
                        // The image is stored before it is drawn, so later compositions at tag 6
                        // go straight to the Icon call.
                        io.sentry.config.a_2.a_3 = icon;
                    }
                    IconComposables.Icon(icon, OfferComposables.getStringResource(2131755310, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The icon is built once and cached for later calls.
                    ImageVector icon = AppUiHelpers.cachedIconE;
                    if (icon == null) {
                        ImageVectorBuilder builder = new ImageVectorBuilder("Filled.Schedule", false);
                        int fillType = VectorDefaults.fillType;
                        long color = Colors.BLACK;
                        SolidColor fill = new SolidColor(color);
                        // ComposeStringUtils.startPath supplies the path object, given 11.99 and
                        // 2.0, whereas tag 6 constructs its path directly.
                        io.sentry.j0_2 path = ComposeStringUtils.startPath(11.99f, 2.0f);
                        path.b(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                        path.o(4.47f, 10.0f, 9.99f, 10.0f);
                        path.b(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f);
                        path.n(17.52f, 2.0f, 11.99f, 2.0f);
                        path.a();
                        path.k(12.0f, 20.0f);
                        path.c(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f);
                        path.o(3.58f, -8.0f, 8.0f, -8.0f);
                        path.o(8.0f, 3.58f, 8.0f, 8.0f);
                        path.o(-3.58f, 8.0f, -8.0f, 8.0f);
                        path.a();
                        // The first outline is added before the second path is assembled, so it is
                        // drawn beneath it.
                        ImageVectorBuilder.addPath(builder, path.a, fill);
                        // The second path gets its own SolidColor of the same black.
                        SolidColor handsFill = new SolidColor(color);
                        // The second path is written directly as PathNode objects, and the list
                        // ends up holding seven nodes despite its capacity of 32. Tracing it:
                        // start at 12.5,7; the horizontal line reaches x 11; the vertical step of
                        // 6 gives 11,13. The three relative lines then reach 16.25,16.15, then
                        // 17,14.92, then 12.5,12.25, and Close returns to 12.5,7.
                        ArrayList nodes = new ArrayList<>(32);
                        nodes.add(new MoveTo(12.5f, 7.0f));
                        nodes.add(new HorizontalTo(11.0f));
                        nodes.add(new RelativeVerticalTo(6.0f));
                        nodes.add(new RelativeLineTo(5.25f, 3.15f));
                        nodes.add(new RelativeLineTo(0.75f, -1.23f));
                        nodes.add(new RelativeLineTo(-4.5f, -2.67f));
                        nodes.add(Close.INSTANCE);
                        ImageVectorBuilder.addPath(builder, nodes, handsFill);
                        icon = builder.build();
                        // Building and storing happen together, so the next composition at tag 7
                        // reuses this image.
                        AppUiHelpers.cachedIconE = icon;
                    }
                    IconComposables.Icon(icon, OfferComposables.getStringResource(2131755311, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Tags 8, 9 and 10 differ only in the string resource they show.
                    TextComponent.Text(OfferComposables.getStringResource(2131755339, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    TextComponent.Text(OfferComposables.getStringResource(2131755377, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    TextComponent.Text(OfferComposables.getStringResource(2131755352, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Reached by tag 11 and by any tag outside 0 to 10.
                    TextComponent.Text(OfferComposables.getStringResource(2131755342, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
