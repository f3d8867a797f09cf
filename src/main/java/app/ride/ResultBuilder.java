/*
 * Mutable accumulator for an import's candidate and duplicate counts and its duplicate keys.
 * Callers set the counters and add to the two lists, then build turns them into an ImportResult.
 */
package app.ride;

import java.util.ArrayList;

public final class ResultBuilder {
    public int offerCandidates;
    public int placeCandidates;
    public int placeDuplicates;
    public boolean shouldImportPlaces;
    public int tripCandidates;
    public final ArrayList tripDuplicateKeys = new ArrayList();
    public int tripDuplicates;
    public final ArrayList offerDuplicateKeys = new ArrayList();

    public final ImportResult build() {
        // toList copies both lists, so keys added after build do not change a result already
        // built, and build can be called again. Arguments go in this fixed order.
        return new ImportResult(this.offerCandidates, this.tripCandidates, kotlin.collections.CollectionsKt.toList(this.tripDuplicateKeys), kotlin.collections.CollectionsKt.toList(this.offerDuplicateKeys), this.placeCandidates, this.placeDuplicates, this.shouldImportPlaces, this.tripDuplicates);
    }
}
