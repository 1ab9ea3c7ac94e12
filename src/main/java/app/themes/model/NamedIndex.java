/*
 * Holds a name and an index and writes them into a Parcel in the SafeParcel format. Its CREATOR
 * hands reading to NamedIndexCreator, so both classes must agree on the field ids.
 */
package app.themes.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NamedIndex extends AbstractSafeParcelable {

    private final String name;
    private final int index;

    public NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }

    @NonNull
    public static final Parcelable.Creator<NamedIndex> CREATOR = new NamedIndexCreator();

    public final int getIndex() {
        return this.index;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // The header reserves room for the object's length, which finishObjectHeader fills in once
        // the fields are written, so a reader knows where this object ends.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        SafeParcelWriter.writeInt(parcel, 2, this.index);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
