/*
 * Static helpers for weather graphs. They choose which peaks in a series to mark, find minimum and
 * maximum values and their positions, map rain amounts onto a nonlinear 0..1 scale, count cells
 * per time range and rotate bitmaps. findPeaks sorts PeakCandidate objects by value, then greedily
 * selects the best remaining one and rules out its neighbours. getMinMax reads raw values through
 * getGraphValue over every interval. getMinMaxIndex instead uses getThresholdValue, which turns
 * values that are too small into Double.MAX_VALUE so they cannot be chosen as the minimum, and it
 * skips the first and last interval.
 */
package com.solvivik.morecast.ui.view.graph;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Pair;

import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraphHelper {
    /**
     * Paired by index with the positions below for getRainPercent. Both arrays must have the same
     * length and be in ascending order.
     */
    public static final double[] rainScale24H = {0.05, 0.5, 1.0, 3.0, 5.0, 30.0};
    public static final double[] rainScale24HPosition = {0.0, 0.2, 0.4, 0.6, 0.8, 1.0};

    /**
     * Floors that getThresholdValue applies to sunshine minima, chosen by the graph's time range.
     */
    public static final double THRESHOLD_SUNSHINE_24H = 60;
    public static final double THRESHOLD_SUNSHINE_3D = 360;
    public static final double THRESHOLD_SUNSHINE_9D = 1440;

    /**
     * A selected peak rules out every other candidate within this many positions. RAIN uses 4, and
     * every other type uses INDEX_THRESHOLD_TEMP.
     */
    public static final int INDEX_THRESHOLD = 4;
    public static final int INDEX_THRESHOLD_TEMP = 2;

    /**
     * A rain value counts as a minimum only if it is strictly above this.
     */
    public static final double MIN_RAIN_THRESHOLD = 0.05;

    /**
     * One value in a series with its position. Once it is killed or selected, it is dismissed and
     * can no longer be chosen.
     */
    static class PeakCandidate implements Comparable<PeakCandidate> {
        private double value;
        private int index;
        private boolean killed = false;
        private boolean selected = false;

        PeakCandidate(double value, int index) {
            this.value = value;
            this.index = index;
        }

        @Override
        public int compareTo(PeakCandidate another) {
            // The arguments are reversed so sorting puts the largest value first. For example,
            // values 3, 7, 5 sort to 7, 5, 3.
            return Double.compare(another.value, this.value);
        }

        public boolean isDismissed() {
            return killed || selected;
        }

        public void kill() {
            killed = true;
        }

        @Override
        public boolean equals(Object o) {
            // Identity equality is kept, so two candidates with the same value and index are still
            // distinct.
            return super.equals(o);
        }

        public void select() {
            selected = true;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return "killed: " + killed + " selected: " + selected + " val: " + value + " index: " + index;
        }
    }

    /**
     * With sortAsc true, the walk starts from the front of the value-sorted list, which holds the
     * highest values. Otherwise it starts from the back, which holds the lowest. It returns null
     * once every candidate is dismissed, and that ends the loop in findPeaks.
     */
    private static PeakCandidate findCandidate(List<PeakCandidate> peaks, boolean sortAsc) {
        if (sortAsc) {
            for (PeakCandidate candidate : peaks) {
                if (!candidate.isDismissed()) {
                    return candidate;
                }
            }
        } else {
            for (int i = peaks.size() - 1; i >= 0; i--) {
                if (!peaks.get(i).isDismissed()) {
                    return peaks.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Only five graph types are read from the model. Any other type gives 0 for every element.
     */
    private static double extractValue(WeatherAdvancedModel model, GraphType type) {
        double value;
        switch (type) {
            case TEMP:
                value = model.getTemp();
                break;
            case RAIN:
                value = model.getRain();
                break;
            case WIND:
                value = model.getWind();
                break;
            case UV:
                value = model.getUvIndex();
                break;
            case HUMIDITY:
                value = model.getHumidityRelative();
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    /**
     * isMax only matters for TEMP, where it chooses between the maximum and minimum temperature
     * series. Unknown types read as 0.
     */
    private static double getGraphValue(DetGraphBase graph, int index, GraphType graphType, boolean isMax) {
        switch (graphType) {
            case TEMP:
                return isMax ? graph.getTemp(index) : graph.getTempMin(index);
            case WIND:
                return graph.getWind(index);
            case RAIN:
                return graph.getRain(index);
            case HUMIDITY:
                return graph.getHumidityRelative(index);
            case UV:
                return graph.getUv(index);
            case SUNSHINE_DURATION:
                return graph.getSunDuration(index);
            case CLOUD_COVER:
                return graph.getCloudCoverage(index);
            case RAIN_PROBABILITY:
                return graph.getRainProbability(index);
            case WIND_GUST:
                return graph.getWindGust(index);
            case PRESSURE:
                return graph.getPressure(index);
            default:
                return 0;
        }
    }

    /**
     * For minima, a value below the type's floor becomes Double.MAX_VALUE, so it never wins a
     * less-than comparison. For example, rain of exactly 0.05 is not above MIN_RAIN_THRESHOLD and
     * is ruled out. Maximum lookups, and types not listed such as TEMP or WIND, fall through to
     * the raw value.
     */
    private static double getThresholdValue(DetGraphBase graph, int index, GraphType graphType, boolean isMax) {
        if (!isMax) {
            switch (graphType) {
                case RAIN:
                    if (graph.getRain(index) > MIN_RAIN_THRESHOLD) {
                        return graph.getRain(index);
                    }
                    return Double.MAX_VALUE;
                case HUMIDITY:
                    if (graph.getHumidityRelative(index) >= .01) {
                        return graph.getHumidityRelative(index);
                    }
                    return Double.MAX_VALUE;
                case UV:
                    if (graph.getUv(index) >= 1) {
                        return graph.getUv(index);
                    }
                    return Double.MAX_VALUE;
                case SUNSHINE_DURATION:
                    double threshold;
                    // Any range other than 24H and 3D, including 14D, uses the 9D floor.
                    if (graph.getTimeRange() == DetGraphBase.TimeRange.RANGE_24H) {
                        threshold = THRESHOLD_SUNSHINE_24H;
                    } else if (graph.getTimeRange() == DetGraphBase.TimeRange.RANGE_3D) {
                        threshold = THRESHOLD_SUNSHINE_3D;
                    } else {
                        threshold = THRESHOLD_SUNSHINE_9D;
                    }
                    if (graph.getSunDuration(index) >= threshold) {
                        return graph.getSunDuration(index);
                    }
                    return Double.MAX_VALUE;

                case CLOUD_COVER:
                    if (graph.getCloudCoverage(index) >= .01) {
                        return graph.getCloudCoverage(index);
                    }
                    return Double.MAX_VALUE;
                case RAIN_PROBABILITY:
                    if (graph.getRainProbability(index) >= .01) {
                        return graph.getRainProbability(index);
                    }
                    return Double.MAX_VALUE;
            }
        }

        return getGraphValue(graph, index, graphType, isMax);
    }

    /**
     * Returns the positions of the selected peaks. With maxima true, it keeps taking the highest
     * remaining value. With maxima false, it alternates between the highest and the lowest.
     * Results follow the sorted list, so they are ordered by value and not by position.
     */
    public static List<Integer> findPeaks(List<WeatherAdvancedModel> input, GraphType graphType, boolean maxima) {
        boolean order = true;
        List<PeakCandidate> peaks = new ArrayList<>();

        int index = 0;
        for (WeatherAdvancedModel model : input) {
            double value = extractValue(model, graphType);
            PeakCandidate candidate = new PeakCandidate(value, index);
            // The first two positions can never be peaks.
            if (index == 0 || index == 1) {
                candidate.kill();
            }
            index++;
            // index has already been incremented, so the last element makes it equal size and the
            // one before makes index + 1 equal size. Both are killed. With 6 inputs, only
            // positions 2 and 3 stay eligible.
            if (index != input.size()) {
                if (index + 1 == input.size()) {
                    candidate.kill();
                }
            } else {
                candidate.kill();
            }
            peaks.add(candidate);
        }

        Collections.sort(peaks);

        PeakCandidate topCandidate;
        // Each pass selects one candidate, so the loop ends after at most input.size() passes.
        while ((topCandidate = findCandidate(peaks, order)) != null) {
            topCandidate.select();

            for (PeakCandidate candidate : peaks) {
                if (!candidate.isDismissed()) {
                    // Example: a RAIN peak at position 10 kills undismissed candidates at 6 to 14.
                    // For other types it kills those at 8 to 12.
                    int indexDiff = Math.abs(topCandidate.index - candidate.index);

                    int threshold = INDEX_THRESHOLD;
                    if (graphType != GraphType.RAIN) {
                        threshold = INDEX_THRESHOLD_TEMP;
                    }
                    if (indexDiff <= threshold) {
                        candidate.kill();
                    }
                }
            }

            if (!maxima) {
                // Flipping the direction makes the next pick come from the opposite end of the
                // sorted list.
                order = !order;
            }
        }

        List<Integer> result = new ArrayList<>();

        for (PeakCandidate candidate : peaks) {
            if (candidate.selected) {
                result.add(candidate.index);
            }
        }

        return result;
    }

    /**
     * With a model, each count is the size of the range's interval list minus 2. Without one, it
     * falls back to 24, 12, 9 or 14. Any other range gives 0.
     */
    public static int getCellCount(DetGraphBase.TimeRange timeRange, GraphDetailModel graphDetailModel) {
        int cellCount = 0;

        switch (timeRange) {
            case RANGE_24H:
                cellCount = graphDetailModel != null ? graphDetailModel.getMeteogram24H().getInterval1H().size() - 2 : 24;
                break;
            case RANGE_3D:
                cellCount = graphDetailModel != null ? graphDetailModel.getMeteogram3D().getInterval6H().size() - 2 : 12;
                break;
            case RANGE_9D:
                cellCount = graphDetailModel != null ? graphDetailModel.getMeteogram9D().getInterval1D().size() - 2 : 9;
                break;
            case RANGE_14D:
                cellCount = graphDetailModel != null ? graphDetailModel.getMeteogram14D().getInterval1D().size() - 2 : 14;
                break;
            default:
                break;
        }

        return cellCount;
    }

    /**
     * The maximum comes from the isMax series and the minimum from the other series, which differ
     * only for TEMP. With no intervals, the result is (Double.MAX_VALUE, -Double.MAX_VALUE).
     */
    public static Pair<Double, Double> getMinMax(DetGraphBase graph, GraphType graphType) {
        int intervalSize = graph.getIntervalSize();

        double minVal = Double.MAX_VALUE;
        double maxVal = -Double.MAX_VALUE;

        for (int i = 0; i < intervalSize; i++) {
            double maxCandidate = getGraphValue(graph, i, graphType, true);

            if (maxCandidate > maxVal) {
                maxVal = maxCandidate;
            }

            double minCandidate = getGraphValue(graph, i, graphType, false);

            if (minCandidate < minVal && !(graphType == GraphType.RAIN_PROBABILITY && i == 0)) {
                // do not take the first precipitation probability value as minimum
                minVal = minCandidate;
            }

        }

        return new Pair<>(minVal, maxVal);
    }

    /**
     * Only inner positions 1 to intervalSize - 2 are checked. An index stays -1 if nothing
     * qualifies, for example when there are two or fewer intervals or every value is below its
     * floor, because Double.MAX_VALUE is never less than the starting minimum.
     */
    public static Pair<Integer, Integer> getMinMaxIndex(DetGraphBase graph, GraphType graphType) {
        int intervalSize = graph.getIntervalSize();

        double minVal = Double.MAX_VALUE;
        double maxVal = -Double.MAX_VALUE;

        int minIndex = -1;
        int maxIndex = -1;

        for (int i = 1; i < intervalSize - 1; i++) {
            double maxCandidate = getThresholdValue(graph, i, graphType, true);

            if (maxCandidate > maxVal) {
                maxVal = maxCandidate;
                maxIndex = i;
            }

            double minCandidate = getThresholdValue(graph, i, graphType, false);

            if (minCandidate < minVal) {
                minVal = minCandidate;
                minIndex = i;
            }
        }

        return new Pair<>(minIndex, maxIndex);
    }

    /**
     * Values below the first scale entry map to the first position, and values above the last
     * entry map to the last position. Values in between are interpolated linearly. Example with
     * the 24H arrays: 2.0 lies between 1.0 and 3.0, so the result is (2.0 - 1.0) / (3.0 - 1.0) *
     * 0.2 + 0.4, which is 0.5.
     */
    public static double getRainPercent(double rainMM, double[] scale, double[] percent) {
        if (rainMM < scale[0]) {
            return percent[0];
        } else if (rainMM > scale[scale.length - 1]) {
            return percent[percent.length - 1];
        } else {
            for (int i = 1; i < scale.length; i++) {
                if (rainMM < scale[i]) {
                    return ((rainMM - scale[i - 1]) / (scale[i] - scale[i - 1])) * (percent[i] - percent[i - 1]) + percent[i - 1]; // interpolate between two values
                }
            }
        }

        return 0;
    }

    /**
     * extractValue reads only TEMP, RAIN, WIND, UV and HUMIDITY. The other types are handled by
     * getGraphValue.
     */
    public enum GraphType {
        TEMP, RAIN, RAIN_PROBABILITY, WIND, WIND_GUST, UV, HUMIDITY, CLOUD_COVER, SUNSHINE_DURATION, PRESSURE,
    }

    public static Bitmap rotateBitmap(Bitmap original, double degrees) {
        Matrix matrix = new Matrix();
        // 180 degrees is added to the given angle, so passing 90 rotates the image by 270.
        // createBitmap returns the rotated image, filtered because the last argument is true.
        matrix.postRotate((float) degrees + 180);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

}
