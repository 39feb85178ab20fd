/*
 * Parcelable value holding major and minor versions, flags, a start and an end time, a package and
 * a class name, a priority and a count. writeToParcel serializes each field under its own numbered
 * slot.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

public class ServiceInfo extends AbstractSafeParcelable
{
    /**
     * Set in the static block to an AlertUnthanksEvent cast to Parcelable.Creator, which the
     * Parcelable framework uses to rebuild instances.
     */
    public static final Parcelable.Creator<ServiceInfo> CREATOR;
    private final int majorVersion;
    private final int minorVersion;
    private final int flags;
    private final long timeStart;
    private final long timeEnd;
    private final String packageName;
    private final String className;
    private final int priority;
    private final int count;
	
	
    /**
     * Fields are only assigned, with no range or null checks, so packageName and className may be
     * null.
     */
    public ServiceInfo(final int majorVersion, final int minorVersion, final int flags, final long timeStart, final long timeEnd, final String packageName, final String className, final int priority, final int count) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.flags = flags;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.packageName = packageName;
        this.className = className;
        this.priority = priority;
        this.count = count;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int majorVersion = this.majorVersion;
        // The header position returned here must be passed to finishObjectHeader once every field
        // is written, so all writes belong between these two calls.
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // The numbers 1 to 9 are field ids that the creator has to read back under the same
        // numbers; renumbering one breaks reading of parcels written with the old numbering.
        SafeParcelWriter.writeInt(parcel, 1, majorVersion);
        SafeParcelWriter.writeInt(parcel, 2, this.minorVersion);
        SafeParcelWriter.writeInt(parcel, 3, this.flags);
        SafeParcelWriter.writeLong(parcel, 4, this.timeStart);
        SafeParcelWriter.writeLong(parcel, 5, this.timeEnd);
        SafeParcelWriter.writeString(parcel, 6, this.packageName, false);
        SafeParcelWriter.writeString(parcel, 7, this.className, false);
        SafeParcelWriter.writeInt(parcel, 8, this.priority);
        SafeParcelWriter.writeInt(parcel, 9, this.count);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    static {
        CREATOR = (Parcelable.Creator)new AlertUnthanksEvent();
    }
}
