package holders;

/**
 * Empty class with no superclass, fields or methods beyond Object's.
 */
public class AlertDeletedEvent {
}
