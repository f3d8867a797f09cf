/*
 * Supplies initial Compose state from an EarningsData: mode 0 gives a Boolean that is true when
 * tax is null, and other modes give the ids of the enabled platforms.
 */
package app.actions;

import app.earnings.Bucket;
import app.earnings.EarningsData;
import java.util.ArrayList;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

public final class SelectedIdsProvider implements Function0 {

	public final int mode;
	public final EarningsData source;

	public SelectedIdsProvider(EarningsData source, final int mode){
		this.source = source;
		this.mode = mode;
	}

	@Override
	public Object invoke() {
		return switch (this.mode) {
			case 0:
				yield SnapshotStateKt.mutableStateOf(source.tax == null, SnapshotStateKt.structuralEqualityPolicy());

			default:
				Iterable platforms = this.source.enabledPlatforms;

				// collectionSizeOrDefault uses the size when platforms is a Collection and 10
				// otherwise, so three platforms give capacity 3 and a list of three ids in the
				// same order.
				ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(platforms, 10));
				for (Bucket bucket : (Iterable<Bucket>)platforms) {
					list.add(bucket.id);
				}
				yield SnapshotStateKt.mutableStateOf(list, SnapshotStateKt.structuralEqualityPolicy());
		};

	}
}
