/*
 * Parcelable.Creator that rebuilds a VisionImageMetadataParcel from a SafeParcel-encoded Parcel,
 * reading fields by id until the object's end position.
 */
package vision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

public final class VisionImageMetadataParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        long j = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields may come in any order. Ids 1, 2, 3 and 5 are ints, 4 is a long, and unknown ids
        // are skipped. Missing fields keep 0, so a parcel holding only fields 1 and 4 yields zeros
        // for 2, 3 and 5.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                i2 = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                i3 = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 4) {
                if (fieldId != 5) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    i4 = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                j = SafeParcelReader.readLong(parcel, header);
            }
        }
        // Throws if reading stopped anywhere other than the recorded end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order differs from the field ids: the long from field 4 goes fourth and the
        // int from field 5 goes last.
        return new VisionImageMetadataParcel(i, i2, i3, j, i4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VisionImageMetadataParcel[i];
    }
}
