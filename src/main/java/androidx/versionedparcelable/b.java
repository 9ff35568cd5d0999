package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.IBinder;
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
class b extends a {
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

  b(Parcel parcel) {
    this(
        parcel,
        parcel.dataPosition(),
        parcel.dataSize(),
        "",
        new ArrayMap<>(),
        new ArrayMap<>(), new ArrayMap<>());
  }

  @Override
  public String A() {
    return e.readString();
  }

  @Override
  public IBinder C() {
    return e.readStrongBinder();
  }

  @Override
  public void F(int fieldId) {
    // Closes the previous field before a new header is started. Without this, that field's length
    // slot would stay at 0.
    a();
    this.i = fieldId;
    // Remembers where the length slot sits, so a() can seek back and fill it in once the value has
    // been written.
    d.put(fieldId, e.dataPosition());
    // Placeholder for the length, patched later by a(). Example: a header at 100 and the next
    // field starting at 120 gives a length of 20.
    T(0);
    T(fieldId);
  }

  @Override
  public void H(boolean boolean_) {
    e.writeInt(boolean_ ? 1 : 0);
  }

  @Override
  public void J(Bundle bundle) {
    e.writeBundle(bundle);
  }

  @Override
  public void L(byte[] bytes) {
    // A null array is written as length -1, and l() reads any negative length back as null. An
    // empty array is written as length 0.
    if (bytes != null) {
      e.writeInt(bytes.length);
      e.writeByteArray(bytes);
    } else {
      e.writeInt(-1);
    }
  }

  @Override
  protected void N(CharSequence charSequence) {
    TextUtils.writeToParcel(charSequence, e, 0);
  }

  @Override
  public void R(float float_) {
    e.writeFloat(float_);
  }

  @Override
  public void T(int int_) {
    e.writeInt(int_);
  }

  @Override
  public void W(Parcelable parcelable) {
    e.writeParcelable(parcelable, 0);
  }

  @Override
  public void Z(String string) {
    e.writeString(string);
  }

  @Override
  public void a() {
    // i is -1 until the first F(), so nothing is patched before any field exists.
    if (i >= 0) {
      int offset = d.get(i);
      int pos = e.dataPosition();
      e.setDataPosition(offset);
      e.writeInt(pos - offset);
      // Restores the write position so later writes continue at the end of the data, not inside
      // the header.
      e.setDataPosition(pos);
    }
  }

  @Override
  protected a b() {
    int pos = e.dataPosition();
    // The nested stream ends where the next field header begins. It only falls back to this
    // stream's end when no header has been read yet.
    int endPos = (j != f) ? j : g;
    return new b(e, pos, endPos, h + "  ",
        a, b, c);
  }

  @Override
  public void b0(IBinder ibinder) {
    e.writeStrongBinder(ibinder);
  }

  @Override
  public boolean h() {
    return e.readInt() != 0;
  }

  @Override
  public Bundle j() {
    return e.readBundle(b.class.getClassLoader());
  }

  @Override
  public byte[] l() {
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
  protected CharSequence n() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
  }

  @Override
  public boolean q(int fieldId) {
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
      int length = e.readInt();
      k = e.readInt();
      j += length;
    }

    return k == fieldId;
  }

  @Override
  public float r() {
    return e.readFloat();
  }

  @Override
  public int u() {
    return e.readInt();
  }

  @Override
  public <T extends Parcelable> T x() {
    return e.readParcelable(b.class.getClassLoader());
  }

  private b(Parcel parcel, int start, int end, String prefix,
      ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache,
      ArrayMap<String, Class> writeClassCache) {
    super(readMethodCache, writeMethodCache, writeClassCache);
    this.d = new SparseIntArray();
    // -1 means no field is open yet, so a() does nothing.
    this.i = -1;
    this.j = 0;
    this.k = -1;
    this.e = parcel;
    this.f = start;
    this.g = end;
    this.j = this.f;
    this.h = prefix;
  }
}
