/*
 * Groups a nine-day forecast into three series of interval models: hourly, six-hourly and daily.
 * Each list is stored and returned as the same reference the caller passed. The class keeps no
 * link between the series, so their lengths and alignment depend on whoever fills them.
 */
package com.solvivik.morecast.model.graph.detail;

import java.util.List;

/**
 * 9D forecast model class.
 * 
 * 
 */
public class Meteogram9DModel extends MeteogramBaseModel {

    ////////////////////////////////////////////////////
    // PRIVATE MEMBERS
    ////////////////////////////////////////////////////

    private List<Meteogram9DInterval1HModel> interval1H;
    private List<Meteogram9DInterval6HModel> interval6H;
    private List<Meteogram9DInterval1DModel> interval1D;

    /////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    /////////////////////////////////////////////////////

    public List<Meteogram9DInterval1HModel> getInterval1H() {
        return interval1H;
    }

    public void setInterval1H(List<Meteogram9DInterval1HModel> interval1H) {
        this.interval1H = interval1H;
    }

    public List<Meteogram9DInterval6HModel> getInterval6H() {
        return interval6H;
    }

    public void setInterval6H(List<Meteogram9DInterval6HModel> interval6H) {
        this.interval6H = interval6H;
    }

    public List<Meteogram9DInterval1DModel> getInterval1D() {
        return interval1D;
    }

    public void setInterval1D(List<Meteogram9DInterval1DModel> interval1D) {
        this.interval1D = interval1D;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Each list renders through its elements' toString, one element per line because of their
        // trailing newline. A null list shows as null, and the whole text has no final newline.
        sb.append(Meteogram9DModel.class.getSimpleName() + ": Interval 1H: " + interval1H + " | Interval 6H: " + interval6H + " | Interval 1D: " + interval1D);
        return sb.toString();
    }
}
