/*
 * Empty class with no superclass, fields or methods beyond Object's.
 */
package holders;

public class NotificationSubscribedEvent {
}
