/*
 * Round-trips fields through VersionedParcelParcel over a single Parcel. A writer stores an int, a
 * string, a boolean, a bundle and a nested sub-parcel under field ids 1 to 5, the parcel is
 * rewound, and a second instance reads the fields back by id. The test also checks that asking for
 * an id that was never written returns the supplied default.
 */
package androidx.versionedparcelable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelStreamTest {
    @Test
    public void fieldsComeBackByIdAndAnAbsentIdGivesItsDefault() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel writer = new VersionedParcelParcel(parcel);
        writer.writeInt(7, 1);
        writer.writeString("H 1234 AB", 2);
        writer.writeBoolean(true, 3);
        Bundle bundle = new Bundle();
        bundle.putString("kode", "3301190000012345");
        writer.writeBundle(bundle, 4);
        writer.setOutputField(5);
        VersionedParcel nested = writer.createSubParcel();
        nested.writeInt(42, 1);
        nested.closeField();
        writer.closeField();

        // Rewinding to 0 makes the reader start at the first written field rather than past the
        // end.
        parcel.setDataPosition(0);
        VersionedParcelParcel reader = new VersionedParcelParcel(parcel);
        assertEquals(7, reader.readInt(0, 1));
        assertEquals("H 1234 AB", reader.readString(null, 2));
        assertTrue(reader.readBoolean(false, 3));
        assertEquals("3301190000012345", reader.readBundle(null, 4).getString("kode"));
        // readField(5) positions the reader at the sub-parcel's field, which createSubParcel then
        // reads from; the nested id 1 gives 42, not the outer field 1's 7.
        assertTrue(reader.readField(5));
        assertEquals(42, reader.createSubParcel().readInt(0, 1));
        // Id 9 was never written, so the default -1 comes back.
        assertEquals(-1, reader.readInt(-1, 9));
        parcel.recycle();
    }
}
