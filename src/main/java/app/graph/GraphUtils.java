/*
 * Static helpers for the detail charts: choosing which points get value labels, counting
 * intervals, finding value ranges and extreme points, interpolating, and rotating bitmaps.
 * selectLabelIndices works on a list of models through extractValue and the Candidate class.
 * getValueRange and getExtremeIndices read per-interval values from a detail view through
 * getRawValue, and the latter first lets getThresholdedValue filter small minimums. No state is
 * shared apart from the two constant arrays meant for interpolate.
 */
package app.graph;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Pair;

import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class GraphUtils {

  public enum MetricType {
    TEMP, RAIN, RAIN_PROBABILITY, WIND, WIND_GUST, UV, HUMIDITY, CLOUD_COVER, SUNSHINE_DURATION, PRESSURE;
  }

  /**
   * Greedy label picker: each round selects the highest remaining value on even rounds or the
   * lowest on odd rounds, then kills every open candidate within 2 positions, or 4 for RAIN, so
   * labels do not crowd. With fromStartOnly set, the direction never changes and only peaks are
   * taken.
   */
  public static List selectLabelIndices(List models,
                                        MetricType metric,
                                        boolean fromStartOnly) {
    List candidates = new ArrayList();
    int i = 0;
    Iterator it = models.iterator();
    while (it.hasNext()) {
      WeatherAdvancedModel m = (WeatherAdvancedModel) it.next();
      Candidate c = new Candidate(extractValue(m, metric), i);
      // The first two and last two positions are killed up front, so labels never sit at either
      // edge; a list of four or fewer models yields an empty result.
      if (i == 0 || i == 1) {
        c.kill();
      }
      if (i + 1 == models.size() || i + 2 == models.size()) {
        c.kill();
      }
      candidates.add(c);
      i++;
    }

    // Candidate's comparison is reversed, so this sort puts the largest value first; equal values
    // keep list order because Collections.sort is stable.
    Collections.sort(candidates);

    // alternate the search direction unless only the start of the list is used
    int dir = 0;
    while (true) {
      Candidate nextCand = findNextCandidate(candidates, dir % 2 == 0);
      // Each round selects one candidate, so the loop stops after at most as many rounds as there
      // are models, once everything is killed or selected.
      if (nextCand == null) {
        break;
      }
      nextCand.select();

      for (Iterator j = candidates.iterator(); j.hasNext(); ) {
        Candidate c = (Candidate) j.next();
        // Selected candidates are skipped too, so a chosen label, including nextCand itself, is
        // never killed by a later choice.
        if (c.isExcluded()) {
          continue;
        }

        // With 8 models whose values are 3, 9, 5 and 1 at indices 2 to 5, the first round selects
        // index 3 and kills indices 2, 4 and 5 (distances 1, 1 and 2), so the result is [3].
        if (Math.abs(nextCand.index - c.index) <= (metric != MetricType.RAIN ? 2 : 4)) {
          c.kill();
        }
      }
      if (!fromStartOnly) {
        dir++;
      }
    }

    List result = new ArrayList();
    // Walks the sorted list, so the returned indices run from the highest value to the lowest, not
    // by position.
    for (Iterator j = candidates.iterator(); j.hasNext(); ) {
      Candidate c = (Candidate) j.next();
      if (c.selected) {
        result.add(Integer.valueOf(c.index));
      }
    }

    return result;
  }

  /**
   * Given a graph time range, return the number of intervals for that range.
   */
  public static int getIntervalCount(BaseGraphDetailView.TimeRange timeRange, GraphDetailModel model) {
    // With a model, the first and last entries are dropped, matching getExtremeIndices, which
    // skips them; 26 hourly entries give 24. Without a model, fixed counts are used, and an
    // unmatched range leaves 0.
    int intervalCount = 0;
    switch (timeRange) {
      case RANGE_24H:
        intervalCount = model != null ? model.getMeteogram24H().getInterval1H().size() - 2 : 24;
        break;
      case RANGE_3D:
        intervalCount = model != null ? model.getMeteogram3D().getInterval6H().size() - 2: 12;
        break;
      case RANGE_9D:
        intervalCount = model != null ? model.getMeteogram9D().getInterval1D().size() - 2: 9;
        break;
      case RANGE_14D:
        intervalCount = model != null ? model.getMeteogram14D().getInterval1D().size() - 2: 14;
        break;
    }

    return intervalCount;
  }

  /**
   * Returns the overall weather metric range.
   *
   * @param view
   * @param metricType
   * @return low/high pair
   */
  public static Pair<Double, Double> getValueRange(BaseGraphDetailView view, MetricType metricType) {
    double maxValue = Double.MIN_VALUE;
    double minValue = Double.MAX_VALUE;
    // The maximum is tracked over the max reads and the minimum over the min reads; only TEMP
    // returns different values for the two. With zero intervals the pair stays (Double.MAX_VALUE,
    // Double.MIN_VALUE).
    int intervalCount = view.getIntervalSize();
    for (int i = 0; i < intervalCount; i++) {

      double val = getRawValue(view, i, metricType, true);
      if (val > maxValue) {
        maxValue = val;
      }

      val = getRawValue(view, i, metricType, false);
      if (val < minValue) {
        // the first interval's minimum is skipped for rain probability
        if(metricType != MetricType.RAIN_PROBABILITY || i != 0) {
          minValue = val;
        }
      }
    }

    return new Pair<>(minValue, maxValue);
  }

  /**
   * Get the indices of the minimum and maximum values.
   *
   * @param detailView
   * @param metricType
   * @return a pair of indices (min, max)
   */
  public static Pair<Integer, Integer> getExtremeIndices(BaseGraphDetailView detailView, MetricType metricType) {
    double maxValue = Double.MIN_VALUE;
    double minValue = Double.MAX_VALUE;
    int intervalCount = detailView.getIntervalSize();

    int minIndex = -1;
    int maxIndex = -1;
    // Only indices 1 to intervalCount - 2 are examined, and strict comparisons keep the earliest
    // index on ties. Both indices stay -1 with fewer than three intervals. The minimum also stays
    // -1 when every value is thresholded to Double.MAX_VALUE.
    for (int i = 1; i < intervalCount - 1; i++) {
      double val = getThresholdedValue(detailView, i, metricType, true);
      if (val > maxValue) {
        maxValue = val;
        maxIndex = i;
      }

      val = getThresholdedValue(detailView, i, metricType, false);
      if (val < minValue) {
        minValue = val;
        minIndex = i;
      }
    }

    return new Pair<>(minIndex, maxIndex);
  }

  /**
   * Holds one model's value and position; killed marks an edge position or one too close to a
   * label, selected marks a chosen label, and either flag removes it from later rounds.
   */
  static class Candidate implements Comparable {
    private double value;
    private int index;
    private boolean killed = false;
    private boolean selected = false;

    Candidate(double value, int index) {
      this.value = value;
      this.index = index;
    }

    @Override
    public int compareTo(Object obj) {
      return compareValue((Candidate) obj);
    }

    public boolean equals(Object obj) {
      return super.equals(obj);
    }

    public int compareValue(Candidate c) {
      // The arguments are reversed from the usual this-versus-other order, so larger values sort
      // first: a candidate of 9 comes before one of 5.
      return Double.compare(c.value, value);
    }

    public boolean isExcluded() {
      return killed || selected;
    }

    public int hashCode() {
      return super.hashCode();
    }

    public void kill() {
      killed = true;
    }

    public void select() {
      selected = true;
    }

    public String toString() {
      return "killed: " + this.killed + " selected: " + this.selected + " val: " + value + " index: " + index;
    }
  }

  private static Candidate findNextCandidate(List candidates, boolean ascend) {
    // true scans from the front of the sorted list, returning the highest open value; false scans
    // from the back, returning the lowest.
    if (ascend) {
      for (Iterator j = candidates.iterator(); j.hasNext(); ) {
        Candidate c = (Candidate) j.next();
        if (!c.isExcluded()) {
          return c;
        }
      }
    } else {
      for (int k = candidates.size() - 1; k >= 0; k--) {
        if (!((Candidate) candidates.get(k)).isExcluded()) {
          return (Candidate) candidates.get(k);
        }
      }
    }
    return null;
  }

  private static double extractValue(WeatherAdvancedModel m, MetricType metric) {
    // Only five metrics are mapped; any other metric gives 0 for every model, so all candidates
    // tie and the sort keeps list order.
    switch (metric) {
      case TEMP:
        return m.getTemp();
      case RAIN:
        return m.getRain();
      case WIND:
        return m.getWind();
      case UV:
        return m.getUvIndex();
      case HUMIDITY:
        return m.getHumidityRelative();
    }
    return 0;
  }

  /**
   * Piecewise linear interpolation of ys over xs, clamped to the end values.
   *
   * @param ys   = f(x)
   */
  public static double interpolate(double frac, double[] xs, double[] ys) {
    // xs must be ascending and the same length as ys. With rainBreakpoints and fractionSteps, an
    // input of 2 lies between 1 and 3, giving (2 - 1) / (3 - 1) * (0.6 - 0.4) + 0.4 = 0.5; inputs
    // below 0.05 give 0, and 30 or more gives 1.
    if (frac < xs[0]) {
      return ys[0];
    }

    if (frac >= xs[xs.length - 1]) {
      return ys[ys.length - 1];
    }

    for (int i = 1; i < xs.length; i++) {
      if (frac < xs[i]) {
        return 1f * (frac - xs[i - 1]) / (xs[i] - xs[i - 1]) * (ys[i] - ys[i - 1]) + ys[i - 1];
      }
    }

    return 0;
  }

  /**
   * Paired x and y points for interpolate; both arrays hold six entries, so their positions line
   * up.
   */
  public static final double rainBreakpoints[] = new double[]{0.05, 0.5, 1, 3, 5, 30};
  public static final double fractionSteps[] = new double[]{0, .2, .4, .6, .8, 1};

  private static double getRawValue(BaseGraphDetailView view, int index, MetricType metric, boolean max) {
    switch (metric) {
      case CLOUD_COVER:
        return view.getCloudCover(index);
      case HUMIDITY:
        return view.getHumidity(index);
      case PRESSURE:
        return view.getPressureAt(index);
      case RAIN:
        return view.getRainAmount(index);
      case RAIN_PROBABILITY:
        return view.getRainProbabilityAt(index);
      case SUNSHINE_DURATION:
        return view.getSunDurationAt(index);
      case TEMP:
        // Only TEMP uses the max flag, to choose between maximum and minimum temperature; every
        // other metric returns the same value either way.
        return max ? view.getTempMaxAt(index) : view.getTempMinAt(index);
      case UV:
        return view.getUvAt(index);
      case WIND:
        return view.getWindAt(index);
      case WIND_GUST:
        return view.getWindGustAt(index);
    }
    return 0;
  }

  private static double getThresholdedValue(BaseGraphDetailView view, int index, MetricType metric, boolean max) {
    // For minimum lookups, values under a threshold become Double.MAX_VALUE, so they can never win
    // as the minimum. Maximum lookups break out of the switch to the raw value, as do unlisted
    // metrics in both cases.
    switch (metric) {
      case HUMIDITY:
        if (!max) {
          return view.getHumidity(index) >= 0.01 ? view.getHumidity(index) : Double.MAX_VALUE;
        } else {
          break;
        }

      case CLOUD_COVER:
        if (!max) {
          return view.getCloudCover(index) >= 0.01 ? view.getCloudCover(index) : Double.MAX_VALUE;
        } else {
          break;
        }

      case RAIN:
        if (!max) {
          return view.getRainAmount(index) > 0.05 ? view.getRainAmount(index) : Double.MAX_VALUE;
        } else {
          break;
        }

      case RAIN_PROBABILITY:
        if (!max) {
          return view.getRainProbabilityAt(index) >= 0.01 ? view.getRainProbabilityAt(index) : Double.MAX_VALUE;
        } else {
          break;
        }

      case SUNSHINE_DURATION:
        if (!max) {
          // Sunshine counts only when it reaches the full interval length in minutes: 60 for the
          // 24-hour range, 360 for 3 days and 1440 otherwise; for example, a 3-day interval with
          // 300 minutes is ignored.
          double intervalMinutes = view.getTimeRange() == BaseGraphDetailView.TimeRange.RANGE_24H ? 60.0
              : view.getTimeRange() == BaseGraphDetailView.TimeRange.RANGE_3D ? 360.0
              : 1440;
          return view.getSunDurationAt(index) >= intervalMinutes ? view.getSunDurationAt(index) : Double.MAX_VALUE;
        } else {
          break;
        }

      case UV:
        if (!max) {
          return view.getUvAt(index) >= 1.0 ? view.getUvAt(index) : Double.MAX_VALUE;
        } else {
          break;
        }
    }

    return getRawValue(view, index, metric, max);
  }

  public static Bitmap rotateBitmap(Bitmap original, double degrees) {
    int width = original.getWidth();
    int height = original.getHeight();

    Matrix matrix = new Matrix();
    // The rotation adds 180 degrees, so an input of 90 turns the bitmap by 270. createBitmap then
    // returns a new, filtered bitmap sized to the rotated bounds.
    matrix.postRotate((float) degrees + 180);

    return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
  }


}
