package clock;

import inject.NullGuards;
import inject.ValueSource;

/**
 * Lazily created singleton provider; each get call still builds a new wall clock.
 */
public final class WallClockProvider implements ValueSource {
    private abstract static class InstanceHolder {
        private static final WallClockProvider INSTANCE = new WallClockProvider();
    }

    public static WallClockProvider create() {
        return InstanceHolder.INSTANCE;
    }
    public static Clock provide() {
        // The null check guards the provider contract that it never returns null.
        return (Clock) NullGuards.checkNotNull(ClockFactory.wallClock(),"Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provide();
    }
}
