/*
 * Holds two strings and writes them into a Parcel in the SafeParcel format. StringPairCreator
 * reads them back by the same field ids.
 */
package app.themes.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringPair extends AbstractSafeParcelable {

    private final String first;
    private final String second;

    @NonNull
    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();

    public StringPair(String first, String second){
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 1 carries first and id 2 carries second. Swapping them here without changing
        // StringPairCreator would swap the values on read.
        SafeParcelWriter.writeString(parcel, 1, this.first, false);
        SafeParcelWriter.writeString(parcel, 2, this.second, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
