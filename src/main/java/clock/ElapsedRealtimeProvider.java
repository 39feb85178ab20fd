package clock;

import inject.NullGuards;
import inject.ValueSource;

/**
 * Singleton provider created lazily through the holder idiom; get returns a fresh elapsed-realtime
 * clock each time.
 */
public final class ElapsedRealtimeProvider implements ValueSource {

    private abstract static class InstanceHolder {
        private static final ElapsedRealtimeProvider INSTANCE = new ElapsedRealtimeProvider();
    }

    public static ElapsedRealtimeProvider create() {
        return InstanceHolder.INSTANCE;
    }

    public static Clock provide() {
        return (Clock) NullGuards.checkNotNull(ClockFactory.elapsedRealtime(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provide();
    }
}
