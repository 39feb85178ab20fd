/*
 * Clock whose now() returns Android's SystemClock.elapsedRealtime(), the milliseconds since boot.
 */
package clock;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {
    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
