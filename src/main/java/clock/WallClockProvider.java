/*
 * Dagger factory for a wall-clock Clock. create() returns a single factory loaded lazily by its
 * holder class, and each get() builds a new WallClock that is checked to be non-null.
 */
package clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallClockProvider implements Factory {
    private abstract static class InstanceHolder {
        private static final WallClockProvider INSTANCE = new WallClockProvider();
    }

    public static WallClockProvider create() {
        return InstanceHolder.INSTANCE;
    }
    public static Clock provide() {
        return Preconditions.checkNotNull(ClockFactory.wallClock(),"Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provide();
    }
}
