/*
 * Callback that hands its implementer each new BaseGraphDetailView.TimeRange value.
 */
package com.solvivik.morecast.ui.fragment.interfaces;

import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public interface ITimeRangeListener {
    public void onTimeRangeChange(BaseGraphDetailView.TimeRange timeRange);
}
