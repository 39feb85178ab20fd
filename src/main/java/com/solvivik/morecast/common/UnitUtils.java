package com.solvivik.morecast.common;

import com.solvivik.morecast.MyApplication;

/**
 * The Class UnitUtils.
 * 
 */
public class UnitUtils {

	/**
	 * Gets the velocity value.
	 * 
	 * @param originVal
	 *            the velocity in m/s
	 * @return the velocity value
	 */
    public static double getVelocityValue(final double originVal) {
        // Input is m/s; e.g. 10 m/s gives 36 km/h, 22.37 mph, 19.44 kn.
        final double originKmh = originVal * 3.6f;
        final double valueMph = originKmh / 1.609344;
        final double valueKts = originKmh / 1.852;

        // Unit index 0 mph, 1 knots, 3 m/s, 4 Beaufort; 2 or any other value gives km/h.
        switch (MyApplication.get().getUnitWindIndex()) {
	        case 0 :
	        	return valueMph;
	        case 1:
	        	return valueKts;
	        case 3:
	        	return originVal;
	        case 4:
	        	return getBeaufortScale(valueKts);
	        default:
	        	return originKmh; // km/h
        }
    }
    
    /**
     * Inverse direction: the input is treated as km/h; index 3 returns it unchanged, and the
     * default divides by 3.6 to give m/s.
     */
    public static double getVelocityOriginValue(final double originVal) {
        final double valueMs = originVal / 3.6;
        final double valueMph = 1.609344 * originVal / 3.6;
        final double valueKts = 1.852 * originVal / 3.6;

        switch (MyApplication.get().getUnitWindIndex()) {
	        case 0 :
	        	return valueMph;
	        case 1:
	        	return valueKts;
	        case 3:
	        	return originVal;
	        default:
	        	return valueMs; // km/h to m/s
        }
    }

	/**
	 * Gets the length value.
	 * 
	 * @param dblValue
	 *            the length in mm
	 * @return the length value
	 */
	public static double getLengthValue(final double dblValue) {
		// Input is mm; e.g. 10 mm gives 0.39 in.
		final double valueInches = dblValue * 0.03937007874;
        switch (MyApplication.get().getUnitRainIndex()) {
	        case 0 :
	        	return valueInches;
	        case 1:
	        default:
	        	return dblValue; // mm
        }
    }
	
	/**
	 * A rain amount in mm in the user's rain unit.
	 */
	public static double toDisplayUnit(final double mm) {
		return getLengthValue(mm);
	}

	public static double getLengthValueForDistance(final double dblValue) {
		// Uses the wind unit index, so only the mph setting (0) shows feet; e.g. 100 m gives 328
		// ft.
		final double valueFeet = dblValue * 3.2808399;
        switch (MyApplication.get().getUnitWindIndex()) {
	        case 0 :
	        	return valueFeet;
	        case 3:
	        default:
	        	return dblValue; // meters
        }
    }
	
	
	/*
	* Return Snow value
	* Case 0 = inches
	* Case 1 = centimeters
	* */
    public static double getSnowLengthValue(final double snowValue) {
        // Input is metres; e.g. 0.1 m gives 3.94 in or 10 cm.
        final double valueInches = 1000.0 * snowValue * 0.03937007874; // Inches
        final double valueCentimeters = snowValue * 100.0; // centimeters
        switch (MyApplication.get().getUnitRainIndex()) {
	        case 0:
	        	return valueInches;
	        case 1:
	        default:
	        	return valueCentimeters;
        }
    }

	/**
	 * Gets the temp value.
	 * 
	 * @param originKelvin
	 *            the temperature in kelvin
	 * @return the temp value
	 */
	public static double getTempValue(final double originKelvin) {
		return getTempValue(originKelvin, MyApplication.get().isMetricTemp() ? 0 : 1);
	}

	/**
	 * Gets the temp value.
	 * 
	 * @param originKelvin
	 *            temperature in kelvin
	 * @param unitId
	 *            0 - celsius, 1 - fahrenheit.
	 * @return the temp value
	 */
	public static double getTempValue(final double originKelvin, final int unitId) {
		// E.g. 293.15 K gives 20 °C or 68 °F.
		final double valueCelsius = originKelvin - 273.15;
		final double valueFahrenheit = 9.0 * valueCelsius / 5.0 + 32.0;

		switch (unitId) {
	        case 0 :
	        	return valueCelsius;
	        default:
	        	return valueFahrenheit;// 1 - fahrenheit
        }
    }
    
    public static double getTempOriginValue(final double tempValue) {
		return getTempOriginValue(tempValue, MyApplication.get().isMetricTemp() ? 0 : 1);
    }

	/**
	 * Inverse of getTempValue: unit 0 reads the value as Celsius and anything else as Fahrenheit;
	 * both return kelvin.
	 */
	public static double getTempOriginValue(final double tempValue, final int unitId) {
		final double originKelvin = tempValue + 273.15;
		final double valueFahrenheit = (tempValue - 32.0) * 5.0 / 9.0 + 273.15; // Fahrenheit

		switch (unitId) {
			case 0 :
				return originKelvin;
			default:
				return valueFahrenheit;// 1 - fahrenheit
		}
	}
	
	/**
	 * Input is knots; each bound is the exclusive upper limit of a force, e.g. 20 kn gives force
	 * 5, and 64 kn or more gives 12.
	 */
	private static double getBeaufortScale(double windSpeed) {
        double result;
        if (windSpeed < 1) {
            result = 0;
        } else if (windSpeed < 4) {
            result = 1;
        } else if (windSpeed < 7) {
            result = 2;
        } else if (windSpeed < 11) {
            result = 3;
        } else if (windSpeed < 17) {
            result = 4;
        } else if (windSpeed < 22) {
            result = 5;
        } else if (windSpeed < 28) {
            result = 6;
        } else if (windSpeed < 34) {
            result = 7;
        } else if (windSpeed < 41) {
            result = 8;
        } else if (windSpeed < 48) {
            result = 9;
        } else if (windSpeed < 56) {
            result = 10;
        } else if (windSpeed < 64) {
            result = 11;
        } else {
            result = 12;
        }
        return result;
    }
}
