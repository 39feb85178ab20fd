/*
 * Clock backed by System.currentTimeMillis(), so now() follows the system wall time and jumps when
 * that time is changed.
 */
package clock;

public class WallClock implements Clock {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
