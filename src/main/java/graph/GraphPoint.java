/*
 * Pairs a plotted x/y position with its WeatherAdvancedModel and list index; the values are set
 * only in the constructor.
 */
package graph;

import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

public class GraphPoint {
    private float x;
    private float y;
    private WeatherAdvancedModel model;
    private int index;

    public GraphPoint(float x, float y, WeatherAdvancedModel model, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.model = model;
    }

    public WeatherAdvancedModel getModel() {
        return model;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
