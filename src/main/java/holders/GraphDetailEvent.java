/*
 * Carries a GraphDetailModel as its value, with no other state.
 */
package holders;

import com.solvivik.morecast.model.graph.detail.GraphDetailModel;

public class GraphDetailEvent extends GenericResponseEvent {
    public GraphDetailEvent(GraphDetailModel value) {
        super(value);
    }
}
