/*
 * Groups the three resolutions of the 14-day detail graph, hourly, six-hourly and daily, as lists
 * that stay null until their setters are called. GraphDetailModel holds one of these as
 * meteogram14D, built by ParseUtils in parseInfoFields, and logs its toString there.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import java.util.List;

/**
 * 14D detail graph response model.
 */
public class Meteogram14DModel extends MeteogramBaseModel {

    private List<Meteogram14DInterval1HModel> interval1H;
    private List<Meteogram14DInterval6HModel> interval6H;
    /**
     * The element type is the Meteogram14DInterval1DModel imported from the network model package,
     * not the same-named class in this package; GraphDetailModel.hasPrecipitation reads getRain
     * from these for the 14D range and reports rain once any day exceeds 0.05.
     */
    private List<Meteogram14DInterval1DModel> interval1D;


    public List<Meteogram14DInterval1HModel> getInterval1H() {
        return interval1H;
    }

    public void setInterval1H(List<Meteogram14DInterval1HModel> interval1H) {
        this.interval1H = interval1H;
    }

    public List<Meteogram14DInterval6HModel> getInterval6H() {
        return interval6H;
    }

    public void setInterval6H(List<Meteogram14DInterval6HModel> interval6H) {
        this.interval6H = interval6H;
    }

    public List<Meteogram14DInterval1DModel> getInterval1D() {
        return interval1D;
    }

    public void setInterval1D(List<Meteogram14DInterval1DModel> interval1D) {
        this.interval1D = interval1D;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // List.toString renders each list as [a, b], and a list that was never set prints as null.
        sb.append(Meteogram14DModel.class.getSimpleName() + ": "
                        + "Interval 1H: " + interval1H
                        + " | Interval 6H: " + interval6H
                        + " | Interval 1D: " + interval1D
        );

        return sb.toString();
    }

}
