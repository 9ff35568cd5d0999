package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Stream over one Parcel region from f to g. Each field is written as a length int, then the field
 * id, then the value. The length counts from the start of its own header.
 */
class VersionedParcelParcel extends VersionedParcel {
  // field id -> position of that field's length header
  private final SparseIntArray d;

  // id of the field currently being written
  private int i;
  // read position of the next field header
  private int j;
  // id of the field last read
  private int k;
  // underlying parcel
  private final Parcel e;
  // start offset of this stream
  private final int f;
  // end offset of this stream
  private final int g;
  // indent prefix passed on to nested streams
  private final String h;

  /**
   * The stream runs from the current position to the end of the data. Each top-level stream gets
   * its own empty method and class caches.
   */
  VersionedParcelParcel(Parcel parcel) {
    this(
        parcel,
        parcel.dataPosition(),
        parcel.dataSize(),
        "",
        new ArrayMap<>(),
        new ArrayMap<>(), new ArrayMap<>());
  }

  @Override
  public String readString() {
    return e.readString();
  }

  @Override
  public IBinder readStrongBinder() {
    return e.readStrongBinder();
  }

  @Override
  public void setOutputField(int fieldId) {
    // Closes the previous field before a new header is started. Without this, that field's length
    // slot would stay at 0.
    closeField();
    this.i = fieldId;
    // Remembers where the length slot sits, so closeField() can seek back and fill it in once the value has
    // been written.
    d.put(fieldId, e.dataPosition());
    // Placeholder for the length, patched later by closeField(). Example: a header at 100 and the next
    // field starting at 120 gives a length of 20.
    writeInt(0);
    writeInt(fieldId);
  }

  @Override
  public void writeBoolean(boolean boolean_) {
    e.writeInt(boolean_ ? 1 : 0);
  }

  @Override
  public void writeBundle(Bundle bundle) {
    e.writeBundle(bundle);
  }

  @Override
  public void writeByteArray(byte[] bytes) {
    // A null array is written as length -1, and readByteArray() reads any negative length back as null. An
    // empty array is written as length 0.
    if (bytes != null) {
      e.writeInt(bytes.length);
      e.writeByteArray(bytes);
    } else {
      e.writeInt(-1);
    }
  }

  @Override
  protected void writeCharSequence(CharSequence charSequence) {
    TextUtils.writeToParcel(charSequence, e, 0);
  }

  @Override
  public void writeFloat(float float_) {
    e.writeFloat(float_);
  }

  @Override
  public void writeInt(int int_) {
    e.writeInt(int_);
  }

  @Override
  public void writeParcelable(Parcelable parcelable) {
    e.writeParcelable(parcelable, 0);
  }

  @Override
  public void writeString(String string) {
    e.writeString(string);
  }

  @Override
  public void closeField() {
    // i is -1 until the first setOutputField(), so nothing is patched before any field exists.
    if (i >= 0) {
      // This is the position setOutputField() recorded for the open field, which is where its
      // length slot sits.
      int offset = d.get(i);
      int pos = e.dataPosition();
      e.setDataPosition(offset);
      // Writing here overwrites the 0 placeholder in place, so the data size does not grow.
      e.writeInt(pos - offset);
      // Restores the write position so later writes continue at the end of the data, not inside
      // the header.
      e.setDataPosition(pos);
    }
  }

  @Override
  protected VersionedParcel createSubParcel() {
    int pos = e.dataPosition();
    // The nested stream ends where the next field header begins. It only falls back to this
    // stream's end when no header has been read yet.
    int endPos = (j != f) ? j : g;
    // The nested stream shares the reflection caches with this one, so lookups are not repeated.
    // Its prefix is two spaces deeper.
    return new VersionedParcelParcel(e, pos, endPos, h + "  ",
        mReadCache, mWriteCache, mParcelizerCache);
  }

  @Override
  public void writeStrongBinder(IBinder ibinder) {
    e.writeStrongBinder(ibinder);
  }

  @Override
  public boolean readBoolean() {
    // Any nonzero int reads as true, not just the 1 that writeBoolean writes.
    return e.readInt() != 0;
  }

  @Override
  public Bundle readBundle() {
    // Bundle contents are unmarshalled with this class's class loader.
    return e.readBundle(VersionedParcelParcel.class.getClassLoader());
  }

  @Override
  public byte[] readByteArray() {
    int count = e.readInt();
    // Any negative count means a null array.
    if (count < 0) {
      return null;
    }
    byte[] bytes = new byte[count];
    e.readByteArray(bytes);
    return bytes;
  }

  @Override
  protected CharSequence readCharSequence() {
    // This reads the format that TextUtils.writeToParcel produced in writeCharSequence(), so the
    // two must stay paired.
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
  }

  @Override
  public boolean readField(int fieldId) {
    // Fields must appear in the order compareTo gives on their decimal strings. The search stops
    // as soon as the current id sorts after the wanted one. That order is "10" < "9", not numeric
    // order.
    while (j < g) {
      if (k == fieldId) {
        return true;
      }

      String curFieldIdStr = String.valueOf(k);
      String fieldIdStr = String.valueOf(fieldId);
      if (curFieldIdStr.compareTo(fieldIdStr) > 0) {
        return false;
      }

      // Jumps to the next header, skipping any unread value bytes of the current field. j then
      // moves past the whole field.
      e.setDataPosition(j);
      // The header holds length then id, in the same order setOutputField() writes them.
      int length = e.readInt();
      k = e.readInt();
      // The length counts from the header start, so j lands on the next header. Example: j at 100
      // with a length of 20 moves j to 120.
      j += length;
    }

    // When the loop stops at g, the id read last can still match.
    return k == fieldId;
  }

  @Override
  public float readFloat() {
    return e.readFloat();
  }

  @Override
  public int readInt() {
    return e.readInt();
  }

  @Override
  public <T extends Parcelable> T readParcelable() {
    return e.readParcelable(VersionedParcelParcel.class.getClassLoader());
  }

  @Override
  public void writeByteArray(byte[] bytes, int offset, int len) {
    if (bytes != null) {
      e.writeInt(bytes.length);
      e.writeByteArray(bytes, offset, len);
    } else {
      e.writeInt(-1);
    }
  }

  @Override
  public void writeLong(long long_) {
    e.writeLong(long_);
  }

  @Override
  public void writeDouble(double double_) {
    e.writeDouble(double_);
  }

  @Override
  public void writeStrongInterface(IInterface iinterface) {
    e.writeStrongInterface(iinterface);
  }

  @Override
  public long readLong() {
    return e.readLong();
  }

  @Override
  public double readDouble() {
    return e.readDouble();
  }

  /**
   * Caches are passed in so nested streams share them. The header map d is always new for each
   * stream.
   */
  private VersionedParcelParcel(Parcel parcel, int start, int end, String prefix,
      ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache,
      ArrayMap<String, Class> writeClassCache) {
    super(readMethodCache, writeMethodCache, writeClassCache);
    this.d = new SparseIntArray();
    // -1 means no field is open yet, so closeField() does nothing.
    this.i = -1;
    this.j = 0;
    // -1 means no field has been read yet. j starts at f, so the first readField() reads the first
    // header.
    this.k = -1;
    this.e = parcel;
    this.f = start;
    this.g = end;
    this.j = this.f;
    this.h = prefix;
  }
}
