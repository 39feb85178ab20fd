/*
 * Groups a three-day forecast into three series of interval models, at one-, three- and six-hour
 * steps. Each list is stored and returned as the same reference the caller passed. Nothing here
 * ties the lengths or order of the lists together.
 */
package com.solvivik.morecast.model.graph.detail;

import java.util.List;

/**
 * 3D forecast model class.
 * 
 * 
 */
public class Meteogram3DModel extends MeteogramBaseModel {

    ////////////////////////////////////////////////////
    // PRIVATE MEMBERS
    ////////////////////////////////////////////////////

    private List<Meteogram3DInterval1HModel> interval1H;
    private List<Meteogram3DInterval3HModel> interval3H;
    private List<Meteogram3DInterval6HModel> interval6H;

    /////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    /////////////////////////////////////////////////////

    public List<Meteogram3DInterval1HModel> getInterval1H() {
        return interval1H;
    }

    public void setInterval1H(List<Meteogram3DInterval1HModel> interval1H) {
        this.interval1H = interval1H;
    }

    public List<Meteogram3DInterval3HModel> getInterval3H() {
        return interval3H;
    }

    public void setInterval3H(List<Meteogram3DInterval3HModel> interval3H) {
        this.interval3H = interval3H;
    }

    public List<Meteogram3DInterval6HModel> getInterval6H() {
        return interval6H;
    }

    public void setInterval6H(List<Meteogram3DInterval6HModel> interval6H) {
        this.interval6H = interval6H;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // List.toString wraps each series in brackets and calls each element's toString, whose
        // trailing newline splits the items. A list that was never set prints as null, and no
        // newline is added at the end.
        sb.append(Meteogram3DModel.class.getSimpleName() + ": Interval 1H: " + interval1H + " | Interval 3H: " + interval3H + " | Interval 6H: " + interval6H);
        return sb.toString();
    }
}
