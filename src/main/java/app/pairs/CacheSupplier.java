/*
 * Each zzb call fetches a value from the gP0 source and wraps it in a new ResponseHolder;
 * instances come only from create.
 */
package app.pairs;

import com.google.android.gms.internal.ads.XO0;
import com.google.android.gms.internal.ads.gP0;
import com.google.android.gms.internal.ads.mR;

public final class CacheSupplier implements XO0 {

    private final gP0 source;

    private CacheSupplier(gP0 source) {
        this.source = source;
    }

    public static CacheSupplier create(gP0 source) {
        return new CacheSupplier(source);
    }

    @Override
    public Object zzb() {
        // The cast throws ClassCastException if the source yields anything other than an mR.
        mR cache = (mR) source.zzb();
        return new ResponseHolder(cache);
    }
}
