/*
 * Holds a fixed table of ride-hailing driver apps, where each Platform pairs an id, a display
 * name, a set of Android package names, the card words for that app, and a flag. The static
 * initializer builds the table once; Uber takes its words from MarketRegistry, and every other
 * platform merges its own lists into a shared base. findByPackage scans the table in order for a
 * trimmed package name, and isSupported only asks whether that scan found anything. The lazy cache
 * is built from a PatternSource the first time its value is read.
 */
package app.market;

import app.actions.PatternSource;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class RideshareApps {

    /**
     * Singleton handle; the lookup methods are static and never read it.
     */
    public static final RideshareApps INSTANCE = new RideshareApps();

    /**
     * Filled once at class load and searched front to back, so if two platforms ever listed the
     * same package, the earlier entry would always win.
     */
    public static final List<Platform> PLATFORMS;

    /**
     * Kotlin's Lazy defers the PatternSource work until the first read of the value, then keeps
     * that result for later reads.
     */
    public static final Lazy cache;

    static {
        // Shared card words; each platform except Uber merges its own words into these.
        CardWords baseWords = new CardWords(CollectionsKt.listOf("away"), CollectionsKt.listOf("trip"), CollectionsKt.listOf("Accept"), CollectionsKt.listOf(new String[]{"Navigate", "Arrive", "Start trip", "End trip", "Cancel trip"}), CollectionsKt.listOf(new String[]{"included", "bonus", "promotion"}), CollectionsKt.listOf(new String[]{"min", "mins", "minute", "minutes"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"h", "hr", "hrs", "hour", "hours"}));
        // Uber is the only entry built with true as its last argument; the other six pass false.
        // Word lists allow several languages per app, for example Bolt accepts both "Accept" and
        // "Accepter".
        PLATFORMS = CollectionsKt.listOf(new Platform[]{new Platform("uber", "Uber", SetsKt.setOf(new String[]{"com.ubercab.driver", "com.ubercab.carbon", "com.ubercab.partner.driver"}), MarketRegistry.uberCardWords(), true), new Platform("lyft", "Lyft", SetsKt.setOf(new String[]{"me.lyft.android.driver", "com.lyft.android.driver"}), baseWords.merge(new CardWords(CollectionsKt.listOf(new String[]{"away", "pickup", "pick up"}), CollectionsKt.listOf(new String[]{"trip", "ride", "drop-off", "dropoff"}), CollectionsKt.listOf(new String[]{"Accept", "Add to queue"}), CollectionsKt.listOf(new String[]{"Arrive", "Pick up", "Drop off", "Navigate"}), CollectionsKt.listOf(new String[]{"bonus", "streak", "included"}), CollectionsKt.listOf(new String[]{"min", "mins"}), CollectionsKt.emptyList(), CollectionsKt.emptyList())), false), new Platform("bolt", "Bolt", SetsKt.setOf("ee.mtakso.driver"), baseWords.merge(new CardWords(CollectionsKt.listOf(new String[]{"away", "pick-up", "pickup", "\u00e0", "vers"}), CollectionsKt.listOf(new String[]{"trip", "drop-off", "destination", "course"}), CollectionsKt.listOf(new String[]{"Accept", "Accepter", "Aceptar", "Aceitar"}), CollectionsKt.listOf(new String[]{"Navigate", "Arrived", "Start ride", "Finish ride"}), CollectionsKt.listOf(new String[]{"bonus", "included", "surge"}), CollectionsKt.listOf(new String[]{"min", "mins"}), CollectionsKt.emptyList(), CollectionsKt.emptyList())), false), new Platform("indrive", "inDrive", SetsKt.setOf("sinet.startup.inDriver"), baseWords.merge(new CardWords(CollectionsKt.listOf(new String[]{"away", "from you", "pickup"}), CollectionsKt.listOf(new String[]{"trip", "to", "destination"}), CollectionsKt.listOf(new String[]{"Accept", "Offer", "Bid", "Take order"}), CollectionsKt.listOf(new String[]{"On the way", "Arrived", "Start", "Finish"}), CollectionsKt.listOf(new String[]{"bonus", "included"}), CollectionsKt.listOf(new String[]{"min", "mins"}), CollectionsKt.emptyList(), CollectionsKt.emptyList())), false), new Platform("freenow", "FREENOW", SetsKt.setOf(new String[]{"taxi.android.driver", "com.mytaxi.driver"}), baseWords.merge(new CardWords(CollectionsKt.listOf(new String[]{"away", "pick-up", "pickup"}), CollectionsKt.listOf(new String[]{"trip", "drop-off", "destination"}), CollectionsKt.listOf(new String[]{"Accept", "Annehmen", "Accepter", "Accetta"}), CollectionsKt.listOf(new String[]{"Navigate", "Arrived", "Start", "Complete"}), CollectionsKt.listOf(new String[]{"bonus", "included"}), CollectionsKt.listOf(new String[]{"min", "mins", "Min."}), CollectionsKt.emptyList(), CollectionsKt.emptyList())), false), new Platform("grab", "Grab", SetsKt.setOf(new String[]{"com.grabtaxi.driver2", "com.grabtaxi.driver"}), baseWords.merge(new CardWords(CollectionsKt.listOf(new String[]{"away", "pick up", "pickup"}), CollectionsKt.listOf(new String[]{"trip", "drop off", "dropoff", "destination"}), CollectionsKt.listOf(new String[]{"Accept", "Terima"}), CollectionsKt.listOf(new String[]{"Navigate", "Arrived", "Start trip", "Complete"}), CollectionsKt.listOf(new String[]{"bonus", "included", "incentive"}), CollectionsKt.listOf(new String[]{"min", "mins"}), CollectionsKt.emptyList(), CollectionsKt.emptyList())), false), new Platform("didi", "DiDi", SetsKt.setOf(new String[]{"com.didiglobal.driver", "com.sdu.didi.gsui"}), baseWords.merge(new CardWords(CollectionsKt.listOf(new String[]{"away", "recoger", "pickup", "embarque"}), CollectionsKt.listOf(new String[]{"trip", "destino", "viaje", "destination"}), CollectionsKt.listOf(new String[]{"Accept", "Aceptar", "Aceitar"}), CollectionsKt.listOf(new String[]{"Navegar", "Navigate", "Iniciar", "Finalizar"}), CollectionsKt.listOf(new String[]{"bonus", "bono", "incluido", "included"}), CollectionsKt.listOf(new String[]{"min", "mins"}), CollectionsKt.emptyList(), CollectionsKt.emptyList())), false)});
        // Collects every platform's package names; the set is not kept.
        LinkedHashSet packageNames = new LinkedHashSet<>();
        Iterator<Platform> iterator = PLATFORMS.iterator();
        while (iterator.hasNext()) {
            CollectionsKt.addAll(packageNames, (Iterable) iterator.next().getPackages());
        }
        // Only the Lazy wrapper is created here, so class loading does not run PatternSource
        // itself.
        cache = LazyKt.lazy(new PatternSource(26));
    }

    /**
     * Inherits every rule of findByPackage, so null and blank names give false, while a padded
     * name such as " ee.mtakso.driver " gives true after trimming.
     */
    public static boolean isSupported(String str) {
        return findByPackage(str) != null;
    }

    // Returns the platform whose package set contains the trimmed name, or null.
    public static Platform findByPackage(String str) {
        String pkgName;
        if (str != null) {
            pkgName = StringsKt.trim((CharSequence) str).toString();
        } else {
            pkgName = null;
        }
        // A null input and a name made only of whitespace both end up empty here, and the next
        // check returns null before any scan.
        if (pkgName == null) {
            pkgName = "";
        }
        if (pkgName.length() == 0) {
            return null;
        }
        Iterator<Platform> iterator = PLATFORMS.iterator();
        while (iterator.hasNext()) {
            Platform next = iterator.next();
            // Matching uses string equality on the trimmed name, so a different letter case, for
            // example "EE.MTAKSO.DRIVER", finds nothing.
            if (next.getPackages().contains(pkgName)) {
                return next;
            }
        }
        return null;
    }
}
