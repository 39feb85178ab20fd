/*
 * Abstracts a time source as one now() method returning a long.
 */
package clock;

public interface Clock {
    long now();
}
