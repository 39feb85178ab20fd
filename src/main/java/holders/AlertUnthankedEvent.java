/*
 * Declares no fields or methods and extends only Object.
 */
package holders;

public class AlertUnthankedEvent {
}
