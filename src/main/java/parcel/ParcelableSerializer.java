package parcel;

import android.os.Parcel;

/**
 * Writes a parcelable into a parcel and returns the parcel's raw bytes.
 */
public abstract class ParcelableSerializer {
	/**
	 * The parcel is always recycled after the bytes are copied out; if writeToParcel throws, it is
	 * not recycled.
	 */
	public static byte[] marshall(SafeParcelable safeParcelable) {
		Parcel parcel = Parcel.obtain();
        safeParcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
