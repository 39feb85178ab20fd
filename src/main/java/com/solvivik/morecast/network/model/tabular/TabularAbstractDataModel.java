package com.solvivik.morecast.network.model.tabular;

import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.model.base.WeatherModelRainBase;
import com.solvivik.morecast.network.model.user.UserProfileModel;

/**
 * A row of the tabular forecast (24h, 3d, 9d, 14d); an advertisement row is an empty placeholder.
 */
public abstract class TabularAbstractDataModel extends WeatherModelRainBase {

    protected int wxType;
    protected int precType;
    protected double windSpeed;
    protected double windDirection;
    protected double rainProbability;
    protected double snow;

    private transient boolean isAdvertisement;

    public int getWxType() {
        return wxType;
    }

    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    public int getPrecType() {
        return precType;
    }

    public void setPrecType(double precType) {
        this.precType = (int) precType;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    public abstract double getWindGust();

    public double getRainProbability() {
        return rainProbability;
    }

    public void setRainProbability(double rainProbability) {
        this.rainProbability = rainProbability;
    }

    public double getSnow() {
        return snow;
    }

    public void setSnow(double snow) {
        this.snow = snow;
    }

    public boolean hasSnow() {
        return snow > SNOW_THRESHOLD;
    }

    /**
     * Same thresholds as hasPrecipitation(), for the given rain unit index (0 = inch).
     */
    public boolean hasPrecipitation(int rainUnitIndex) {
        if (rainUnitIndex == UserProfileModel.UNIT_RAIN_INDEX_INCH) {
            return UnitUtils.getLengthValue(rain) >= RAIN_THRESHOLD_INCH;
        }
        return rain >= 0.049;
    }

    public boolean isAdvertisement() {
        return isAdvertisement;
    }

    public void setIsAdvertisement(boolean isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }
}
