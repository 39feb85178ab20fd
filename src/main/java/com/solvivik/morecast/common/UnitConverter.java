/*
 * Static conversions between internal units and the units the user picked, read through
 * MyApplication.get() at each call. Rain and small-distance values use the rain unit index, height
 * and speed use the wind unit index, and temperature uses the metric-temperature flag. Each method
 * computes every candidate value first and then picks one with a switch. Index 0 means the
 * imperial choice in each case.
 */
package com.solvivik.morecast.common;

import com.solvivik.morecast.MyApplication;

public abstract class UnitConverter {

    // Beaufort number for a wind speed given in knots
    private static double toBeaufort(double knots) {
        // Each bound is exclusive. For example, 16.9 knots returns 4 and 17 knots returns 5; 64
        // knots or more returns 12.
        if (knots < 1) return 0;
        if (knots < 4) return 1;
        if (knots < 7) return 2;
        if (knots < 11) return 3;
        if (knots < 17) return 4;
        if (knots < 22) return 5;
        if (knots < 28) return 6;
        if (knots < 34) return 7;
        if (knots < 41) return 8;
        if (knots < 48) return 9;
        if (knots < 56) return 10;
        if (knots < 64) return 11;
        return 12;
    }

    public static double convertSmallDistance(double meter) {
        double result = 0;
        // The factor is inches per millimeter, so 25.4 becomes 1.0.
        double inch = meter * 0.03937007874;
        // Rain index 0 returns the inch value; any other index returns the input unchanged.
        switch(MyApplication.get().getUnitRainIndex()) {
            case 0:
                result = inch;
                break;
            default:
                result = meter;
                break;
        }
        return result;
    }

    public static double convertHeight(double meter) {
        double result = 0;
        double feet = 3.2808399 * meter;
        // Height follows the wind unit index: 0 gives feet (10 m becomes 32.8), and any other
        // index returns meters.
        switch(MyApplication.get().getUnitWindIndex()) {
            case 0:
                result = feet;
                break;
            default:
                result = meter;
                break;
        }
        return result;
    }

    public static double convertPrecipitation(double mmPerHour) {
        double result = 0;
        // Worked example: an input of 2 gives 78.74 for rain index 0 and 200 for any other index.
        double inch = mmPerHour * 1000 * 0.03937007874;
        double cm = mmPerHour * 100;
        switch(MyApplication.get().getUnitRainIndex()) {
            case 0:
                result = inch;
                break;
            default:
                result = cm;
                break;
        }
        return result;
    }

    public static double toKelvinByUnit(double temperature) {
        // A non-metric temperature setting maps to 1, which toKelvin treats as Fahrenheit input.
        return toKelvin(temperature,!MyApplication.get().isMetricTemp()?1:0);
    }

    public static double toKelvin(double temperature, int fahrenheitSelected) {
        double result = 0;
        double kelvin = temperature + 273.15;
        // Worked examples: 32 becomes 273.15 and 212 becomes 373.15.
        double fahrenheit = ((temperature - 32) * 5 / 9 + 273.15);
        // 0 treats the input as Celsius; any other value treats it as Fahrenheit.
        switch(fahrenheitSelected) {
            case 0:
                result = kelvin;
                break;
            default:
                result = fahrenheit;
                break;
        }
        return result;
    }

    public static double fromKelvinByUnit(double temperature) {
        return fromKelvin(temperature,!MyApplication.get().isMetricTemp()?1:0);
    }

    public static double fromKelvin(double temperature, int fahrenheitSelected) {
        double result = 0;
        double celsius = temperature-273.15;
        // Worked example: 300 K gives 26.85 °C and 80.33 °F.
        double fahrenheit = (celsius * 9 / 5 + 32);
        switch(fahrenheitSelected) {
            case 0:
                result = celsius;
                break;
            default:
                result = fahrenheit;
                break;
        }
        return result;
    }

    public static double kelvinToCelsius(double temperature) {
        return fromKelvin(temperature, 0);
    }

    public static double convertSpeedFromKmh(double windSpeed) {
        double result = 0;
        double ms = windSpeed/3.6;
        double mph = windSpeed*1.609344/3.6;
        double kn = windSpeed*1.852/3.6;

        int currentSelection = MyApplication.get().getUnitWindIndex();
        // Index 0 gives the mph value, 1 knots, 2 and any unknown index m/s, and 3 returns the
        // km/h input unchanged.
        switch(currentSelection) {
            case 0:
                result = mph;
                break;
            case 1:
                result = kn;
                break;
            case 2:
                result = ms;
                break;
            case 3:
                result = windSpeed;
                break;
            default:
                result = ms;
                break;
        }
        return result;
    }

    public static double convertSpeedFromMs(double windSpeed) {
        double result = 0;
        // 3.6f is a float literal and widens to about 3.5999999, so results differ slightly from a
        // double multiply.
        double kmh = windSpeed * 3.6f;
        double mph = kmh/1.609344;
        double kn = kmh/1.852;

        int currentSelection = MyApplication.get().getUnitWindIndex();
        // Index 4 gives a Beaufort number through knots. For example, 10 m/s is about 36 km/h,
        // which is about 19.4 kn, which is force 5. An unknown index falls back to km/h.
        switch(currentSelection) {
            case 0:
                result = mph;
                break;
            case 1:
                result = kn;
                break;
            case 2:
                result = kmh;
                break;
            case 3:
                result = windSpeed;
                break;
            case 4:
                result = toBeaufort(kn);
                break;
            default:
                result = kmh;
                break;
        }
        return result;
    }

    public static double msToKmh(double ms) {
        // Uses the same float literal as convertSpeedFromMs, so 10 m/s gives about 35.999999.
        return ms * 3.6f;
    }
}
