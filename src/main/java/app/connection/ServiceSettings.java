/*
 * Immutable parcelable settings record holding a version, enabled and verbose flags, a timeout and
 * a retry count. ConfigStore compares the version to decide whether to replace stored settings.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

public class ServiceSettings extends AbstractSafeParcelable
{
    /**
     * Only the ordering of this value matters to ConfigStore: a higher version wins, and an equal
     * or lower one is dropped.
     */
    private final int version;
    private final boolean enabled;
    private final boolean verbose;
    private final int timeoutMs;
    private final int retryCount;
	
	
    public ServiceSettings(final int version, final boolean enabled, final boolean verbose, final int timeoutMs, final int retryCount) {
        this.version = version;
        this.enabled = enabled;
        this.verbose = verbose;
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public int getRetryCount() {
        return this.retryCount;
    }
    
    /**
     * Initialised inline with a ServiceSettingsCreator, which has to read the same numbered fields
     * that writeToParcel emits.
     */
    public static final Parcelable.Creator<ServiceSettings> CREATOR = (Parcelable.Creator)new ServiceSettingsCreator();

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field numbers run from 1 to 5 in declaration order. The getters are called rather than
        // the fields, and they are not final, so a subclass that overrides one changes what is
        // written.
        SafeParcelWriter.writeInt(parcel, 1, this.getVersion());
        SafeParcelWriter.writeBoolean(parcel, 2, this.isEnabled());
        SafeParcelWriter.writeBoolean(parcel, 3, this.isVerbose());
        SafeParcelWriter.writeInt(parcel, 4, this.getTimeoutMs());
        SafeParcelWriter.writeInt(parcel, 5, this.getRetryCount());
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
