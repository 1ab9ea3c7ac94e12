/*
 * Checks the parcel forms of NamedIndex and StringPair and the value rules of AppVersion.
 * NamedIndex is read with SafeParcelReader: fields are found by id, so their order is free,
 * unknown ids are skipped, and a declared object size that does not match the written data is
 * refused.
 */
package app.themes.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.version.AppVersion;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void namedIndexAndStringPairSurviveAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        new NamedIndex("themes", 7).writeToParcel(parcel, 0);
        // The read must start from position 0 again; otherwise createFromParcel would begin at the
        // end of what was written.
        parcel.setDataPosition(0);
        NamedIndex index = NamedIndex.CREATOR.createFromParcel(parcel);
        assertEquals("themes", index.getName());
        assertEquals(7, index.getIndex());

        Parcel first = Parcel.obtain();
        new StringPair("a", "b").writeToParcel(first, 0);
        first.setDataPosition(0);
        StringPair pair = StringPair.CREATOR.createFromParcel(first);
        Parcel second = Parcel.obtain();
        pair.writeToParcel(second, 0);
        // Writing back what was read and comparing raw bytes shows that nothing is lost or
        // reordered on the round trip.
        assertArrayEquals(first.marshall(), second.marshall());
    }

    @Test
    public void anUnknownFieldIsSkippedAndAParcelNotEndingAtItsEndIsRefused() {
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The unknown field 9 comes first, and id 2 comes before id 1, so reading has to go by id
        // and not by position.
        SafeParcelWriter.writeString(parcel, 9, "extra", false);
        SafeParcelWriter.writeInt(parcel, 2, 5);
        SafeParcelWriter.writeString(parcel, 1, "name", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        NamedIndex index = NamedIndex.CREATOR.createFromParcel(parcel);
        assertEquals("name", index.getName());
        assertEquals(5, index.getIndex());

        Parcel shortened = Parcel.obtain();
        new NamedIndex("x", 1).writeToParcel(shortened, 0);
        // The int at offset 4 is read as the object's size and written back 4 smaller, so the
        // declared end falls before the data really written.
        shortened.setDataPosition(4);
        int size = shortened.readInt();
        shortened.setDataPosition(4);
        shortened.writeInt(size - 4);
        shortened.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class, () -> NamedIndex.CREATOR.createFromParcel(shortened));
    }

    @Test
    public void appVersionPacksChecksOrdersAndPrints() {
        assertEquals("1.4.20", AppVersion.DEFAULT_VERSION.toString());
        // 66580 is (1 << 16) + (4 << 8) + 20, one byte for each part, which fits the 0 to 255
        // range the constructor enforces.
        assertEquals(66580, AppVersion.DEFAULT_VERSION.hashCode());
        assertEquals(new AppVersion(1, 4, 20), AppVersion.DEFAULT_VERSION);
        // 1.5.0 is greater than 1.4.255, so a higher minor part outranks any patch.
        assertEquals(true, new AppVersion(1, 5, 0).compareTo(new AppVersion(1, 4, 255)) > 0);
        assertEquals(true, new AppVersion(0, 0, 1).compareTo(new AppVersion(1, 0, 0)) < 0);
        // 256 is one past the byte range, and the message shows the rejected parts as
        // major.minor.patch.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new AppVersion(1, 256, 0));
        assertEquals("Version components are out of range: 1.256.0", e.getMessage());
        assertThrows(IllegalArgumentException.class, () -> new AppVersion(-1, 0, 0));
        assertThrows(NullPointerException.class, () -> AppVersion.DEFAULT_VERSION.compareTo(null));
    }
}
