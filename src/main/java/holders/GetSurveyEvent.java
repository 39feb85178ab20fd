/*
 * Stores a String array reference as its inherited value.
 */
package holders;

public class GetSurveyEvent extends GenericResponseEvent {

    public GetSurveyEvent(String[] value) {
        super(value);
    }
}
