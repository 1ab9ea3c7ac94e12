/*
 * Rebuilds a NamedIndex from a Parcel laid out by NamedIndex.writeToParcel, reading fields by id
 * until the end offset in the object header.
 */
package app.themes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NamedIndexCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // These are the defaults if a field is absent: a null name, and an index of 0.
        String str = null;
        // Returns the position where this object's data ends, and the loop stops there.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readFieldHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readFieldHeader);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, readFieldHeader);
                } else {
                    i = SafeParcelReader.readInt(parcel, readFieldHeader);
                }
            } else {
                str = SafeParcelReader.createString(parcel, readFieldHeader);
            }
        }
        // Checks that reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new NamedIndex(str, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NamedIndex[i];
    }
}
