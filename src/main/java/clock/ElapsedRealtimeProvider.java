/*
 * Dagger factory for an elapsed-realtime Clock. create() returns one shared factory built lazily
 * through the holder-class idiom, while get() and provide() build a fresh clock through
 * ClockFactory on every call and reject a null result.
 */
package clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ElapsedRealtimeProvider implements Factory {

    private abstract static class InstanceHolder {
        private static final ElapsedRealtimeProvider INSTANCE = new ElapsedRealtimeProvider();
    }

    public static ElapsedRealtimeProvider create() {
        return InstanceHolder.INSTANCE;
    }

    public static Clock provide() {
        return Preconditions.checkNotNull(ClockFactory.elapsedRealtime(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provide();
    }
}
