/*
 * A value type for a named feature with a version, parcelled as a block of three fields. It keeps
 * a long version and an int fallback, and getVersion picks between them. equals, hashCode,
 * toString and writeToParcel all use that resolved version rather than the raw long.
 */
package app.dialogs;

import creators.IndexedCreator;
import app.sentinel.ui.ClimateSource;
import parcels.ParcelableBase;
import app.ui.OfferUiHelpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class Feature extends ParcelableBase {
    public static final Parcelable.Creator<Feature> CREATOR = new IndexedCreator(12);
    public final String name;
    public final long version;
    public final int fallbackVersion;

    /**
     * The two-argument form sets the fallback to -1, so getVersion returns version as given, and
     * returns -1 when version itself is -1.
     */
    public Feature(String str, long version) {
        this.name = str;
        this.version = version;
        this.fallbackVersion = -1;
    }

    public Feature(String str, long version, int fallbackVersion) {
        this.name = str;
        this.fallbackVersion = fallbackVersion;
        this.version = version;
    }

    // A version of -1 means only the old int version is known.
    public final long getVersion() {
        long version = this.version;
        // For example, a version of -1 with fallback 7 resolves to 7, while a version of 5 with
        // fallback 7 resolves to 5.
        return version == -1 ? (long) this.fallbackVersion : version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Feature) {
            Feature feature = (Feature) obj;
            String str = this.name;
            // Names are compared null-safely. A feature named a with version -1 and fallback 3
            // equals one named a with version 3.
            if (((str != null && str.equals(feature.name)) || (str == null && feature.name == null)) && getVersion() == feature.getVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two values that equals compares, so equal features hash alike.
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getVersion())});
    }

    @Override
    public final String toString() {
        ClimateSource climateSource = new ClimateSource(this);
        climateSource.add(this.name, "name");
        climateSource.add(Long.valueOf(getVersion()), "version");
        return climateSource.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = OfferUiHelpers.writeBlockHeader(20293, parcel);
        OfferUiHelpers.writeStringField(parcel, 1, this.name, false);
        // Field 2 is declared as 4 bytes to match the writeInt below, and field 3 as 8 bytes to
        // match the writeLong.
        OfferUiHelpers.writeBlockHeaderOnly(parcel, 2, 4);
        parcel.writeInt(this.fallbackVersion);
        // The resolved version is written, not the raw long field.
        long version2 = getVersion();
        OfferUiHelpers.writeBlockHeaderOnly(parcel, 3, 8);
        parcel.writeLong(version2);
        // finishBlock uses the start position returned by writeBlockHeader to close the block.
        OfferUiHelpers.finishBlock(start, parcel);
    }
}
