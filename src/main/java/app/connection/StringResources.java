/*
 * Caches the Resources and the package name at construction, then getString maps each name to an
 * identifier and from that to its text.
 */
package app.connection;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.internal.Preconditions;

import resource.ResourceIds;

/**
 * Looks up string resources by name in the package that owns ResourceIds.primaryId.
 */
public class StringResources
{
    private final String packageName;
    private final Resources resources;
	
	
    public StringResources(final Context context) {
        super();
        Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // Throws Resources.NotFoundException if primaryId does not resolve, so the context must
        // carry that resource.
        this.packageName = this.resources.getResourcePackageName(ResourceIds.primaryId);
    }

    public String getString(final String name) {
        final int identifier = this.resources.getIdentifier(name, "string", this.packageName);
        // getIdentifier yields 0 when no string has that name, and that case is reported as null
        // instead of an exception.
        if (identifier == 0) {
            return null;
        }
        return this.resources.getString(identifier);
    }
}
