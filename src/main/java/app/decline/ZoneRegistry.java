/*
 * Static registry built once at class load: a list of charging sites, the same sites grouped by
 * postal prefix, and a map from each postal prefix to its set of neighbouring prefixes. The
 * grouping is derived from the site list inside the static block, so a new site only needs adding
 * to the list. The adjacency map is written by hand and does not depend on the site list; it also
 * names prefixes that have no listed site, such as G1J or G6W. Neighbour sets are stored per
 * prefix exactly as written, and nothing derives or checks the reverse links.
 */
package app.decline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Static Quebec City (+ South Shore) registry of charging sites, grouped by postal prefix, plus
 *  which postal prefixes border each other. */
public abstract class ZoneRegistry {
    /**
     * Typed as Object but holds a Kotlin read-only Map from prefix String to a Set of prefix
     * Strings, so callers must cast before lookup.
     */
    public static final Object zoneAdjacency;
    /**
     * Sites in declaration order; the third Site argument is true for the first seven entries and
     * false for the six Level 2 entries.
     */
    public static final List zones;
    /**
     * Prefix to List of Sites; the LinkedHashMap keeps prefixes in the order they first appear in
     * zones, G2E first and G1M last. Every prefix in the current list is distinct, so each group
     * holds exactly one site.
     */
    public static final LinkedHashMap zonesByGroup;

    static {
        // Must be assigned before the grouping loop below, which iterates this list.
        zones = kotlin.collections.CollectionsKt.listOf(new Site[]{new Site("G2E", "Supercharger — L'Ancienne-Lorette / Aéroport", true), new Site("G1V", "BRCC — Sainte-Foy (Laurier)", true), new Site("G2K", "BRCC — Lebourgneuf", true), new Site("G1K", "BRCC — Saint-Roch", true), new Site("G6V", "BRCC — Lévis (Président-Kennedy)", true), new Site("G1C", "BRCC — Beauport (d'Estimauville)", true), new Site("G2C", "BRCC — Neufchâtel", true), new Site("G1R", "Level 2 — Vieux-Québec / Colline", false), new Site("G1S", "Level 2 — Montcalm", false), new Site("G1L", "Level 2 — Limoilou", false), new Site("G1X", "Level 2 — Plateau Sainte-Foy", false), new Site("G2B", "Level 2 — Loretteville", false), new Site("G1M", "Level 2 — Duberger / Vanier", false)});
        LinkedHashMap groups = new LinkedHashMap();
        for (Object site : zones) {
            String fsa = ((Site) site).fsa;
            // Get-or-create: the first site seen for a prefix creates its list, and later sites
            // with the same prefix append to that list.
            Object group = groups.get(fsa);
            if (group == null) {
                group = new ArrayList();
                groups.put(fsa, group);
            }
            ((List) group).add(site);
        }
        // Published only after the loop has filled every group, so readers never see a partly
        // built map.
        zonesByGroup = groups;
        // Postal prefix -> neighbouring postal prefixes.
        zoneAdjacency = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
                new kotlin.Pair("G1R", kotlin.collections.SetsKt.setOf(new String[]{"G1K", "G1S"})),
                new kotlin.Pair("G1K", kotlin.collections.SetsKt.setOf(new String[]{"G1R", "G1L", "G1M"})),
                new kotlin.Pair("G1L", kotlin.collections.SetsKt.setOf(new String[]{"G1K", "G1J", "G1C"})),
                new kotlin.Pair("G1J", kotlin.collections.SetsKt.setOf(new String[]{"G1L", "G1C"})),
                new kotlin.Pair("G1S", kotlin.collections.SetsKt.setOf(new String[]{"G1R", "G1V", "G1W"})),
                new kotlin.Pair("G1V", kotlin.collections.SetsKt.setOf(new String[]{"G1S", "G1W", "G1X"})),
                new kotlin.Pair("G1W", kotlin.collections.SetsKt.setOf(new String[]{"G1S", "G1V", "G1X"})),
                new kotlin.Pair("G1X", kotlin.collections.SetsKt.setOf(new String[]{"G1V", "G1W", "G2E"})),
                new kotlin.Pair("G1M", kotlin.collections.SetsKt.setOf(new String[]{"G1K", "G1N", "G1P", "G2B"})),
                new kotlin.Pair("G1N", kotlin.collections.SetsKt.setOf(new String[]{"G1M", "G1K"})),
                new kotlin.Pair("G1P", kotlin.collections.SetsKt.setOf(new String[]{"G1M", "G2K"})),
                new kotlin.Pair("G2K", kotlin.collections.SetsKt.setOf(new String[]{"G1P", "G2B", "G2L"})),
                new kotlin.Pair("G2B", kotlin.collections.SetsKt.setOf(new String[]{"G2C", "G2K", "G1M"})),
                new kotlin.Pair("G2C", kotlin.collections.SetsKt.setOf(new String[]{"G2B", "G2G"})),
                new kotlin.Pair("G2E", kotlin.collections.SetsKt.setOf(new String[]{"G1X", "G2G"})),
                new kotlin.Pair("G2G", kotlin.collections.SetsKt.setOf(new String[]{"G2E", "G2C"})),
                new kotlin.Pair("G1C", kotlin.collections.SetsKt.setOf(new String[]{"G1E", "G1J", "G1L"})),
                new kotlin.Pair("G1E", kotlin.collections.SetsKt.setOf(new String[]{"G1C", "G1H"})),
                new kotlin.Pair("G1H", kotlin.collections.SetsKt.setOf(new String[]{"G1E", "G2L"})),
                new kotlin.Pair("G2L", kotlin.collections.SetsKt.setOf(new String[]{"G2K", "G1H"})),
                new kotlin.Pair("G6V", kotlin.collections.SetsKt.setOf(new String[]{"G6W", "G6J"})),
                new kotlin.Pair("G6W", kotlin.collections.SetsKt.setOf(new String[]{"G6V", "G6Z"})),
                new kotlin.Pair("G6Z", kotlin.collections.SetsKt.setOf(new String[]{"G6W", "G6X"})),
                new kotlin.Pair("G6X", kotlin.collections.SetsKt.setOf(new String[]{"G6Z", "G6J"})),
                new kotlin.Pair("G6J", kotlin.collections.SetsKt.setOf(new String[]{"G6V", "G6X"}))});
    }
}
