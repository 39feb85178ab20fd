/*
 * Base Android view for the advanced weather graph. It keeps a list of data points, derives the
 * plot geometry from the view size and paddings, and draws the shared grid, side labels, title and
 * hour labels along the bottom. setData and onSizeChanged both refresh the layout values before
 * calling the subclass hook onDataChanged and invalidating, so subclasses can rely on bottomY,
 * plotHeight and pointSpacing being current.
 */
package graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.graph.ChartPaints;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AdvGraphBase extends View {
    protected ChartPaints theme;

    /**
     * Full view rectangle anchored at the origin; it stays null until the first onSizeChanged, and
     * until then updateLayout does nothing.
     */
    protected RectF bounds;
    protected List points = new ArrayList<>();
    protected float topPadding;
    protected float bottomPadding;
    protected float edgePadding = getResources().getDimension(R.dimen.two_dp);
    protected float leftPadding = getResources().getDimension(R.dimen.advgraph_space_left);
    protected double plotHeight;
    /**
     * Horizontal gap between neighbouring points across the width right of leftPadding; it stays 0
     * until there are points.
     */
    protected float pointSpacing;
    /**
     * Y of the bottom grid line, measured from the top of the view.
     */
    protected double bottomY;
    protected int utcOffset;

    public AdvGraphBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        theme = ChartPaints.getInstance(getContext());

        // Each padding is a text height plus four edge paddings; for example, a title height of 20
        // with edgePadding 2 gives a topPadding of 28.
        topPadding = theme.titleHeight + edgePadding + edgePadding + edgePadding + edgePadding;
        bottomPadding = theme.valueTextHeight + edgePadding + edgePadding + edgePadding + edgePadding;
    }

    private void updateLayout() {
        if (bounds == null) {
            return;
        }

        bottomY = (double) bounds.height() - bottomPadding;

        // drawable height between the top and bottom paddings
        plotHeight = (double) bounds.height() - topPadding - bottomPadding ;
        if (points == null || points.size() == 0) {
            return;
        }
        // With n points there are n-1 gaps, so the first point lands at leftPadding and the last
        // at the right edge; for example, width 500, leftPadding 40 and 24 points give 460 / 23 =
        // 20.
        pointSpacing = (bounds.width() - leftPadding) / (points.size() - 1);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth,
                                 int oldHeight) {
        bounds = new RectF(0, 0, width, height);
        // Layout values are refreshed before onDataChanged so that the subclass sees the new
        // geometry.
        updateLayout();
        onDataChanged();
        invalidate();
        requestLayout();
        CommonUtils.logInfo("AdvGraphBase.onSizeChanged - " + this.getClass().getSimpleName(), "w: " + width + " h: " + height);
    }

    public abstract void onDataChanged();

    protected void drawGrid(Canvas canvas) {
        //  the vertical line
        canvas.drawLine(leftPadding, 0, leftPadding, bounds.height(), theme.barPaint);

        // the topline
        canvas.drawLine(leftPadding, topPadding, bounds.width(), topPadding, theme.barPaint);


        // bottom line
        canvas.drawLine(0, bounds.height() - bottomPadding, bounds.width(), bounds.height() - bottomPadding, theme.barPaint);

        // quarter lines below the top line
        int distance = (int) plotHeight / 4;
        // The cast binds before the division, so a plotHeight of 203.7 becomes 203 / 4 = 50 whole
        // pixels. The first quarter line starts at x 0 and crosses the label column, while the
        // other two start at leftPadding.
        canvas.drawLine(0, topPadding + distance, bounds.width(), topPadding + distance, theme.barPaint);
        canvas.drawLine(leftPadding, topPadding + 2 * distance, bounds.width(), topPadding + 2 * distance, theme.barPaint);
        canvas.drawLine(leftPadding, topPadding + 3 * distance, bounds.width(), topPadding + 3 * distance, theme.barPaint);
    }

    protected void drawLabels(Canvas canvas, String upperLabel, String lowerLabel, String middleLabel) {
        Rect textBounds = new Rect();

        theme.precipLabelPaint.getTextBounds(upperLabel, 0, upperLabel.length(), textBounds);
        // The upper label sits on the first quarter line, raised by half its text height.
        canvas.drawText(upperLabel, leftPadding / 2, (float) (topPadding + plotHeight / 4 - textBounds.height() * 0.5), theme.precipLabelPaint);

        // The lower label sits just above the bottom grid line and reuses the upper label's
        // measured height for its offset.
        canvas.drawText(lowerLabel, leftPadding / 2, (float) (bounds.height() - bottomPadding - textBounds.height() * .5), theme.precipLabelPaint);


        // An empty middle label is skipped; otherwise it is drawn at mid-plot with the smaller
        // paint, lowered by half its own height.
        if (!middleLabel.equals("")) {
            Rect tmpBounds = new Rect();
            theme.precipSmallLabelPaint.getTextBounds(middleLabel, 0, middleLabel.length(), tmpBounds);
            float baselineHeight = tmpBounds.height();
            canvas.drawText(middleLabel, leftPadding / 2, (float) (topPadding + plotHeight / 2.) + baselineHeight / 2, theme.precipSmallLabelPaint);
        }
    }

    protected void drawTitle(Canvas canvas) {
        String title = getResources().getString(R.string.advanced_graph_temperature_rain_title);
        float x = getWidth() / 2;
        // The title is centred vertically in the plot; for example, bottomY 300, plotHeight 200
        // and axisTextHeight 20 give y = 300 - 100 - 10 = 190.
        double y = bottomY - plotHeight / 2. - theme.axisTextHeight / 2;
        canvas.drawText(title, x, (float) y, theme.markerPaint);

    }

    /**
     * A null list keeps the previous points but still stores the offset and lays the view out
     * again; a non-null list replaces the points by copying its elements.
     */
    public void setData(int utcOffset, List data) {
        this.utcOffset = utcOffset;
        if (data != null) {
            points.clear();
            points.addAll(data);
        }

        updateLayout();
        onDataChanged();
        invalidate();
        requestLayout();
    }

    /**
     * Baseline inset for the hour labels: two edge paddings above the view's bottom edge.
     */
    public float getTimePaddingBottom() {
        return edgePadding * 2;
    }

    /**
     * Index 0 falls on the vertical grid line at leftPadding.
     */
    protected float getPointX(int i) {
        return leftPadding + pointSpacing * i;
    }

    /**
     * Hours divisible by this value are labelled, along with hour 23.
     */
    private static int labelInterval = 6;

    @Override
    protected void onDraw(Canvas canvas) {
        if (points == null || points.size() == 0) {
            return;
        }

        CommonUtils.logDebug("advGraphTime.onDraw");

        for (int i = 0; i < points.size(); i++) {
            // Every point must be a WeatherAdvancedModel, or the cast throws.
            Calendar c = CommonUtils.getUtcCalendar(((WeatherAdvancedModel) points.get(i)).getStartTime(), utcOffset);

            // Only index 0 and indices 6 through 23 qualify, and index 0 is skipped at midnight.
            // For example, index 0 at 03:00 gets no label because 3 is not a multiple of 6, while
            // index 6 at 12:00 gets one.
            if ( (i <= 0 || i >= 6) && i <= 23 &&
                    !(c.get(Calendar.HOUR_OF_DAY) == 0 && i == 0)) {
                if (c.get(Calendar.HOUR_OF_DAY) % labelInterval == 0 || c.get(Calendar.HOUR_OF_DAY) == 23) {

                    String hourLabel = TextFormatter.getInstance().formatHourMinuteUtc(((WeatherAdvancedModel) points.get(i)).getStartTime(), utcOffset);

                    // The label is placed at the previous point's x, so index 0 uses
                    // getPointX(-1), one spacing left of leftPadding.
                    canvas.drawText(
                            hourLabel,
                            getPointX(i - 1),
                            bounds.height() - getTimePaddingBottom(),
                            theme.valueLargePaint);
                }
            }
        }
    }

}
