/*
 * Rebuilds a ServiceInfoList from a Parcel by scanning entries up to an end position, switching on
 * SafeParcelReader.l of each header, and keeping the version and services entries.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ServiceInfoListCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.z(parcel);
        // Defaults used when an entry is absent: version 0 and a null services list.
        int version = 0;
        ArrayList services = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.r(parcel);
            // Case 1 and case 2 line up with the numbers that ServiceInfoList.writeToParcel uses
            // for version and services.
            switch (SafeParcelReader.l(header)) {
                default: {
                    // Any other entry is passed to SafeParcelReader.y with its header instead of
                    // failing the read.
                    SafeParcelReader.y(parcel, header);
                    continue;
                }
                case 2: {
                    services = SafeParcelReader.j(parcel, header, ServiceInfo.CREATOR);
                    continue;
                }
                case 1: {
                    version = SafeParcelReader.t(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.k(parcel, end);
        return new ServiceInfoList(version, services);
    }

    @Override
    public final Object[] newArray(final int n) {
        // Creates a typed array of n nulls for the Parcelable framework.
        return new ServiceInfoList[n];
    }
}
