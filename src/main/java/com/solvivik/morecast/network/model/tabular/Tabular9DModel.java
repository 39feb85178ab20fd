package com.solvivik.morecast.network.model.tabular;

/**
 * A day of the 9-day table, built by ParseUtils.parseTabular9DModel.
 */
public class Tabular9DModel extends TabularAbstractDataModel {

    private double tempMin;
    private double tempMax;
    private double windGust;

    public double getTempMin() {
        return tempMin;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public double getTempMax() {
        return tempMax;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    @Override
    public double getWindGust() {
        return windGust;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    @Override
    public String toString() {
        return "Tabular9DModel{wxType=" + wxType + ", tempMin=" + tempMin + ", tempMax=" + tempMax + ", rain=" + rain
                + ", windSpeed=" + windSpeed + ", windDirection=" + windDirection + ", windGust=" + windGust
                + ", rainProbability=" + rainProbability + ", snow=" + snow + "}";
    }
}
