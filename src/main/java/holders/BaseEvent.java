/*
 * An abstract class with no members, usable only as a common type.
 */
package holders;

public abstract class BaseEvent {
}
