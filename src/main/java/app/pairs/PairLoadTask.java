/*
 * Holds an mR, a label and a Pair array so that a later run passes them to PageLoader.access$3000
 * with a null second argument.
 */
package app.pairs;

import android.util.Pair;

import com.google.android.gms.internal.ads.aR;
import com.google.android.gms.internal.ads.mR;

final class PairLoadTask implements Runnable {

    private final String label;
    private final Pair[] pairs;
    private final mR cache;

    PairLoadTask(mR cache, aR pair, String label, Pair[] pairs) {
        this.cache = cache;
        this.label = label;
        // The array reference is stored as passed, so changes the caller makes to it before run
        // executes are seen by the load.
        this.pairs = pairs;
    }

    @Override
    public void run() {
        String str = this.label;
        Pair[] args = this.pairs;
        // The null fills the second parameter position; the other arguments are exactly the values
        // captured at construction.
        PageLoader.access$3000(this.cache, null, str, args);
    }
}
