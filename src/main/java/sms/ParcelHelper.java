package sms;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads values from binder parcels.
 */
final class ParcelHelper {
    private ParcelHelper() {
    }

    /**
     * A leading 0 marks a null value; otherwise the creator reads the value.
     */
    static Object readTypedValue(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    static void checkFullyRead(Parcel parcel) {
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
