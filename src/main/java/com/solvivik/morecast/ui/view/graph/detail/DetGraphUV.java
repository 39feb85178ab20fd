/*
 * Draws the UV index as one bar per interval in one of four time ranges, on a fixed 0–14 scale
 * padded at the top so labels fit. The first and last entries are skipped. Each remaining interval
 * with a UV of at least 1 gets a gradient bar with a top line coloured by level and a rounded
 * label. Lower values get a zero label and a flat interval line instead. onDataChanged sets the
 * scale and the bold index that toY and the draw methods read.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;

import java.util.List;

import app.graph.GraphUtils;
import app.graph.GraphUtils.MetricType;

public class DetGraphUV extends BaseGraphDetailView {

    private int selectedIndex = -1;

    private double minValue;
    private double maxValue;

    private double rangeTop;
    private double rangeBottom;
    private double rangeSpan;

    private Paint linePaint;
    private Paint fillPaint;

    /**
     * Colours for the shader that drawUvBar rebuilds for every bar.
     */
    private int gradientBottomColor = getResources().getColor(R.color.det_graph_gradient_bar_bottom);
    private int gradientTopColor = getResources().getColor(R.color.det_graph_gradient_bar_top);

    public DetGraphUV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetGraphUV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.det_graph_shining_width));
        linePaint.setColor(getResources().getColor(R.color.det_graph_shining_bar_low));

        // The scrollable width spans 24 intervals, and graphBottom equals viewHeight, so bars rise
        // from the point toY gives for 0.
        totalWidth = intervalWidth * 24;
        graphBottom = viewHeight = labelMargin;
    }

    /**
     * Uses the daily list; for example, a UV of 0.8 falls below 1.0 and gets only the zero label
     * and flat line.
     */
    private void drawUv14D(Canvas canvas) {
        List<Meteogram14DInterval1DModel> uvList = data.getMeteogram14D().getInterval1D();
        for (int i = 1; i < uvList.size() - 1; i++) {
            double uv = uvList.get(i).getUv();

            if (uv < 1.0) {
                drawZeroLabel(canvas, i);
                // linePaint is shared, and drawUvBar may have left it in the high colour, so it is
                // reset before the flat line.
                linePaint.setColor(getResources().getColor(R.color.det_graph_shining_bar_low));
                drawIntervalLine(canvas, i, linePaint);
            } else {
                drawUvBar(canvas, uv, toY(uv), getBoundaryLeftX(i), getBoundaryRightX(i));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(uv), i, toY(uv), i == selectedIndex);
            }
        }
    }

    /**
     * Unlike the other ranges, the label here is drawn directly, textOffset above the bar top,
     * instead of through drawLabelAt.
     */
    private void drawUv24H(Canvas canvas) {
        List<Meteogram24HInterval1HModel> uvList = data.getMeteogram24H().getInterval1H();
        for (int i = 1; i < uvList.size() - 1; i++) {
            double uv = uvList.get(i).getUv();

            if (uv < 1.0) {
                drawZeroLabel(canvas, i);
                linePaint.setColor(getResources().getColor(R.color.det_graph_shining_bar_low));
                drawIntervalLine(canvas, i, linePaint);
            } else {
                float y = toY(uv);
                drawUvBar(canvas, uv, y, getBoundaryLeftX(i), getBoundaryRightX(i));

                Paint textPaint = (i == selectedIndex) ? paints.axisLabelBoldPaint : paints.axisLabelPaint;
                canvas.drawText(TextFormatter.getInstance().formatRoundedInteger(uv), getIntervalCenterX(i), y - textOffset, textPaint);
            }
        }
    }

    /**
     * Uses the 6-hour list of the 3-day meteogram.
     */
    private void drawUv3D(Canvas canvas) {
        List<Meteogram3DInterval6HModel> uvList = data.getMeteogram3D().getInterval6H();
        for (int i = 1; i < uvList.size() - 1; i++) {
            double uv = uvList.get(i).getUv();

            if (uv < 1.0) {
                drawZeroLabel(canvas, i);
                linePaint.setColor(getResources().getColor(R.color.det_graph_shining_bar_low));
                drawIntervalLine(canvas, i, linePaint);
            } else {
                drawUvBar(canvas, uv, toY(uv), getBoundaryLeftX(i), getBoundaryRightX(i));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(uv), i, toY(uv), i == selectedIndex);
            }
        }
    }

    /**
     * Uses the daily list of the 9-day meteogram.
     */
    private void drawUv9D(Canvas canvas) {
        List<Meteogram9DInterval1DModel> uvList = data.getMeteogram9D().getInterval1D();
        for (int i = 1; i < uvList.size() - 1; i++) {
            double uv = uvList.get(i).getUv();

            if (uv < 1.0) {
                drawZeroLabel(canvas, i);
                linePaint.setColor(getResources().getColor(R.color.det_graph_shining_bar_low));
                drawIntervalLine(canvas, i, linePaint);
            } else {
                drawUvBar(canvas, uv, toY(uv), getBoundaryLeftX(i), getBoundaryRightX(i));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(uv), i, toY(uv), i == selectedIndex);
            }
        }
    }

    /**
     * Fills a rectangle from graphBottom up to y with a gradient built per bar from its own top to
     * graphBottom, so every bar shows the whole gradient whatever its height. The top line uses
     * the high colour only above 6.5: 7 is high and 6.5 is low.
     */
    private void drawUvBar(Canvas canvas, double uv, float y, float x1, float x2) {
        Path areaPath = new Path();
        areaPath.moveTo(x1, graphBottom);
        areaPath.lineTo(x1, y);
        areaPath.lineTo(x2, y);
        areaPath.lineTo(x2, graphBottom);
        areaPath.close();

        fillPaint.setShader(new LinearGradient(0, y, 0, graphBottom, gradientTopColor, gradientBottomColor, Shader.TileMode.MIRROR));
        canvas.drawPath(areaPath, fillPaint);

        int lineColorId = R.color.det_graph_shining_bar_low;
        if (uv > 6.5)
            lineColorId = R.color.det_graph_shining_bar_high;

        linePaint.setColor(getResources().getColor(lineColorId));
        canvas.drawLine(x1, y, x2, y, linePaint);
    }

    /**
     * With minValue 0 this reduces to viewHeight*(1 - value/rangeSpan).
     */
    private float toY(double value) {
        return (float) (viewHeight - ((viewHeight * (value - minValue - (rangeBottom - minValue))) / rangeSpan));
    }

    @Override
    public void onDataChanged() {
        selectedIndex = GraphUtils.getExtremeIndices(this, MetricType.UV).second;

        // The scale is fixed and does not depend on the data.
        minValue = 0;
        maxValue = 14;

        double boxRatio = (double) (paints.axisTextHeight + textOffset * 2 + paints.rowHeight + textOffset) / viewHeight;
        // A bottom ratio of 0 makes rangeBottom 0, so a UV of 0 maps to graphBottom.
        double bottomRatio = 0.0 / viewHeight;

        double span = Math.abs(maxValue - minValue);

        // For example, with boxRatio 0.25: rangeTop = 14+0.25*14*1.25 = 18.375, so a UV of 14
        // lands at about 0.24 of viewHeight from the top.
        rangeTop = maxValue + boxRatio * (span * (1 + boxRatio + bottomRatio));
        rangeBottom = minValue - span * (1 + boxRatio + bottomRatio) * bottomRatio;
        rangeSpan = Math.abs(rangeTop - rangeBottom);
    }

    @Override
    public String getLegend() {
        return getResources().getString(R.string.detailsView_graph_uv_index_name);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data nothing is drawn, not even the grid.
        if (data == null)
            return;

        // There is no default branch, so other ranges draw only grid lines, and those are drawn
        // last, over the bars.
        switch (timeRange) {
        case RANGE_24H:
            drawUv24H(canvas);
            break;
        case RANGE_3D:
            drawUv3D(canvas);
            break;
        case RANGE_9D:
            drawUv9D(canvas);
            break;
        case RANGE_14D:
            drawUv14D(canvas);
        }

        super.drawGridLines(canvas);
    }
}
