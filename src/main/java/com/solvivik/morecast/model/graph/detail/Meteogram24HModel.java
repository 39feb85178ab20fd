/*
 * Groups the 24-hour detail graph data as an hourly list and a five-minute list, both null until
 * set; GraphDetailModel stores the ParseUtils result as meteogram24H.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import java.util.List;

/**
 * 24H detail graph response model.
 */
public class Meteogram24HModel extends MeteogramBaseModel {

    /**
     * Elements are the network package's Meteogram24HInterval1HModel; hasPrecipitation scans them
     * for the 24H range and reports rain once any hour exceeds 0.05.
     */
    private List<Meteogram24HInterval1HModel> interval1H;
    private List<Meteogram24HInterval5MinModel> interval5Min;


    public List<Meteogram24HInterval1HModel> getInterval1H() {
        return interval1H;
    }

    public void setInterval1H(List<Meteogram24HInterval1HModel> interval1H) {
        this.interval1H = interval1H;
    }

    public List<Meteogram24HInterval5MinModel> getInterval5Min() {
        return interval5Min;
    }

    public void setInterval5Min(List<Meteogram24HInterval5MinModel> interval5Min) {
        this.interval5Min = interval5Min;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Meteogram24HModel.class.getSimpleName() + ": "
                        + "Interval 1H: " + interval1H
                        + " | Interval 5Min: " + interval5Min);

        return sb.toString();
    }

}
