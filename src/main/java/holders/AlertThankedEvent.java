/*
 * An empty class; instances differ only by identity, not by data.
 */
package holders;

public class AlertThankedEvent {
}
