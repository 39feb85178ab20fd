/*
 * Keeps a TabularModel as its value and adds no members.
 */
package holders;

import com.solvivik.morecast.model.tabular.TabularModel;

public class TabularDataEvent extends GenericResponseEvent {

    public TabularDataEvent(TabularModel value) {
        super(value);
    }
}
