package app.market;

import app.actions.PatternSource;

import app.delegates.LazyDelegate;
import app.delegates.LazyDelegates;

import app.earnings.util.ListUtils;
import app.earnings.util.MutableCollectionsKt;
import app.earnings.util.SetUtils;
import app.earnings.util.SingleListUtils;

import app.text.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Registry of supported driver apps, keyed by Android package name; lookups go through
 * findByPackage.
 */
public final class RideshareApps {

    public static final RideshareApps INSTANCE = new RideshareApps();

    /**
     * Order matters: findByPackage returns the first platform whose package set holds the name, so
     * an earlier entry wins if two ever share a package.
     */
    public static final List<Platform> PLATFORMS;

    public static final LazyDelegate cache;

    static {
        // Shared card words; each platform except Uber merges its own words into these.
        CardWords baseWords = new CardWords(SingleListUtils.listOf("away"), SingleListUtils.listOf("trip"), SingleListUtils.listOf("Accept"), ListUtils.listOf(new String[]{"Navigate", "Arrive", "Start trip", "End trip", "Cancel trip"}), ListUtils.listOf(new String[]{"included", "bonus", "promotion"}), ListUtils.listOf(new String[]{"min", "mins", "minute", "minutes"}), ListUtils.listOf(new String[]{"h", "hr", "hrs", "hour", "hours"}), 64);
        // Uber alone takes its words from MarketRegistry and is the only entry built with true;
        // every other platform merges its own words over baseWords and passes 192 instead of
        // baseWords' 64.
        PLATFORMS = ListUtils.listOf(new Platform[]{new Platform("uber", "Uber", SetUtils.setOf(new String[]{"com.ubercab.driver", "com.ubercab.carbon", "com.ubercab.partner.driver"}), MarketRegistry.uberCardWords(), true), new Platform("lyft", "Lyft", SetUtils.setOf(new String[]{"me.lyft.android.driver", "com.lyft.android.driver"}), baseWords.merge(new CardWords(ListUtils.listOf(new String[]{"away", "pickup", "pick up"}), ListUtils.listOf(new String[]{"trip", "ride", "drop-off", "dropoff"}), ListUtils.listOf(new String[]{"Accept", "Add to queue"}), ListUtils.listOf(new String[]{"Arrive", "Pick up", "Drop off", "Navigate"}), ListUtils.listOf(new String[]{"bonus", "streak", "included"}), ListUtils.listOf(new String[]{"min", "mins"}), null, 192)), false), new Platform("bolt", "Bolt", SetUtils.singletonSet("ee.mtakso.driver"), baseWords.merge(new CardWords(ListUtils.listOf(new String[]{"away", "pick-up", "pickup", "\u00e0", "vers"}), ListUtils.listOf(new String[]{"trip", "drop-off", "destination", "course"}), ListUtils.listOf(new String[]{"Accept", "Accepter", "Aceptar", "Aceitar"}), ListUtils.listOf(new String[]{"Navigate", "Arrived", "Start ride", "Finish ride"}), ListUtils.listOf(new String[]{"bonus", "included", "surge"}), ListUtils.listOf(new String[]{"min", "mins"}), null, 192)), false), new Platform("indrive", "inDrive", SetUtils.singletonSet("sinet.startup.inDriver"), baseWords.merge(new CardWords(ListUtils.listOf(new String[]{"away", "from you", "pickup"}), ListUtils.listOf(new String[]{"trip", "to", "destination"}), ListUtils.listOf(new String[]{"Accept", "Offer", "Bid", "Take order"}), ListUtils.listOf(new String[]{"On the way", "Arrived", "Start", "Finish"}), ListUtils.listOf(new String[]{"bonus", "included"}), ListUtils.listOf(new String[]{"min", "mins"}), null, 192)), false), new Platform("freenow", "FREENOW", SetUtils.setOf(new String[]{"taxi.android.driver", "com.mytaxi.driver"}), baseWords.merge(new CardWords(ListUtils.listOf(new String[]{"away", "pick-up", "pickup"}), ListUtils.listOf(new String[]{"trip", "drop-off", "destination"}), ListUtils.listOf(new String[]{"Accept", "Annehmen", "Accepter", "Accetta"}), ListUtils.listOf(new String[]{"Navigate", "Arrived", "Start", "Complete"}), ListUtils.listOf(new String[]{"bonus", "included"}), ListUtils.listOf(new String[]{"min", "mins", "Min."}), null, 192)), false), new Platform("grab", "Grab", SetUtils.setOf(new String[]{"com.grabtaxi.driver2", "com.grabtaxi.driver"}), baseWords.merge(new CardWords(ListUtils.listOf(new String[]{"away", "pick up", "pickup"}), ListUtils.listOf(new String[]{"trip", "drop off", "dropoff", "destination"}), ListUtils.listOf(new String[]{"Accept", "Terima"}), ListUtils.listOf(new String[]{"Navigate", "Arrived", "Start trip", "Complete"}), ListUtils.listOf(new String[]{"bonus", "included", "incentive"}), ListUtils.listOf(new String[]{"min", "mins"}), null, 192)), false), new Platform("didi", "DiDi", SetUtils.setOf(new String[]{"com.didiglobal.driver", "com.sdu.didi.gsui"}), baseWords.merge(new CardWords(ListUtils.listOf(new String[]{"away", "recoger", "pickup", "embarque"}), ListUtils.listOf(new String[]{"trip", "destino", "viaje", "destination"}), ListUtils.listOf(new String[]{"Accept", "Aceptar", "Aceitar"}), ListUtils.listOf(new String[]{"Navegar", "Navigate", "Iniciar", "Finalizar"}), ListUtils.listOf(new String[]{"bonus", "bono", "incluido", "included"}), ListUtils.listOf(new String[]{"min", "mins"}), null, 192)), false)});
        // Collects every platform's package names; the set is not kept.
        LinkedHashSet packageNames = new LinkedHashSet<>();
        Iterator<Platform> iterator = PLATFORMS.iterator();
        while (iterator.hasNext()) {
            MutableCollectionsKt.addAll(packageNames, (Iterable) iterator.next().packages);
        }
        // Built lazily, so the PatternSource is not evaluated during class initialisation.
        cache = LazyDelegates.lazy(new PatternSource(26));
    }

    /**
     * False for null, empty or whitespace-only names, and for any package not listed in PLATFORMS.
     */
    public static boolean isSupported(String str) {
        return findByPackage(str) != null;
    }

    // Returns the platform whose package set contains the trimmed name, or null.
    public static Platform findByPackage(String str) {
        String pkgName;
        if (str != null) {
            pkgName = StringUtils.trim(str).toString();
        } else {
            pkgName = null;
        }
        // Null is turned into "" so one length check rejects both null and blank input, e.g. "  "
        // trims to "" and returns null.
        if (pkgName == null) {
            pkgName = "";
        }
        if (pkgName.length() == 0) {
            return null;
        }
        // Linear scan over a handful of platforms; the match is on the whole trimmed name, so a
        // prefix such as "com.ubercab" finds nothing.
        Iterator<Platform> iterator = PLATFORMS.iterator();
        while (iterator.hasNext()) {
            Platform next = iterator.next();
            if (next.packages.contains(pkgName)) {
                return next;
            }
        }
        return null;
    }
}
