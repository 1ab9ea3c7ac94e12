/*
 * Rebuilds a StringPair from a Parcel by reading field ids 1 and 2 until the end offset in the
 * object header.
 */
package app.themes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Either string stays null if its field is missing from the parcel.
        String str = null;
        String str1 = null;
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < validateObjectHeader) {
            int readFieldHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readFieldHeader);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Skipping ids other than 1 and 2 lets newer parcels with extra fields still
                    // load.
                    SafeParcelReader.skipUnknownField(parcel, readFieldHeader);
                } else {
                    str1 = SafeParcelReader.createString(parcel, readFieldHeader);
                }
            } else {
                str = SafeParcelReader.createString(parcel, readFieldHeader);
            }
        }
        // Checks that the loop ended exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new StringPair(str, str1);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringPair[i];
    }
}
