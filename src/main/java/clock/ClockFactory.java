/*
 * Creates Clock instances, either wall-clock or elapsed-realtime, as a new object per call.
 */
package clock;

public abstract class ClockFactory {
    static Clock wallClock() {
        return new WallClock();
    }

    static Clock elapsedRealtime() {
        return new ElapsedRealtimeClock();
    }
}
