/*
 * Parcelable wrapper that pairs a version number with a list of ServiceInfo entries;
 * ServiceInfoListCreator rebuilds it from a Parcel.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfoList extends AbstractSafeParcelable
{
    private final int version;
    /**
     * Not final because addService creates the list lazily; it stays null until a service is added
     * or a list is passed in.
     */
    private List services;
	
    public ServiceInfoList(final int version, final List services) {
        this.version = version;
        this.services = services;
    }
	
	public final void addService(final ServiceInfo serviceInfo) {
        // A null list from the constructor or the creator is replaced by an empty ArrayList on the
        // first add.
        if (this.services == null) {
            this.services = new ArrayList();
        }
        this.services.add(serviceInfo);
    }

    /**
     * Returns the internal list itself, which is null when nothing was set or added.
     */
    public final List getServices() {
        return this.services;
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.getVersion());
        // Written as field 2, so case 2 in ServiceInfoListCreator reads it back as the services
        // list.
        SafeParcelWriter.writeParcelableList(parcel, 2, this.getServices(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
	
    public static final Parcelable.Creator<ServiceInfoList> CREATOR;
    
    static {
        CREATOR = (Parcelable.Creator)new ServiceInfoListCreator();
    }
}
