/*
 * Draws a vertical list of text labels for the detail graph rows, spaced by legendY so they line
 * up with a fixed nine-row layout. Labels come from setLegends or setLegendData, each of which
 * asks for a redraw and a new layout; onDraw draws nothing until labels are set.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;

import java.util.List;

public class DetLegend extends BaseGraphDetailView {

    private List labels;
    private List colors;

    public DetLegend(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetLegend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        totalWidth = -1;
        // The height holds nine rows and the eight dividers between them.
        viewHeight = 9*labelMargin + 8*getResources().getDimensionPixelSize(R.dimen.graph_day_divider_height) ;
    }

    /**
     * Each row advances by one label margin plus one divider, offset by a divider and a row
     * height; with a margin of 40, a divider of 2 and a row height of 20, row 0 is at 22 and row 1
     * at 64.
     */
    private int legendY(int pos) {
        return pos*labelMargin + pos * getResources().getDimensionPixelSize(R.dimen.graph_day_divider_height)
                + getResources().getDimensionPixelSize(R.dimen.graph_day_divider_height) + (int)paints.rowHeight;
    }

    /**
     * Only the labels are replaced; any colors set earlier are kept.
     */
    public void setLegends(List<String> legends) {
        this.labels = legends;
        invalidate();
        requestLayout();
    }

    public void setLegendData(List labels, List colors) {
        this.labels = labels;
        this.colors = colors;

        invalidate();
        requestLayout();
    }

    @Override
    public void onDataChanged() {

    }

    private void drawLegendLabel(final Canvas canvas, int y, String label) {
        Rect bounds = new Rect();
        paints.labelPaint.getTextBounds(label, 0, label.length(), bounds);

        bounds.width();
        int lr = paints.rowPadding;

        // The text starts 1.5 paddings from the left edge, with its baseline one padding above the
        // row position.
        canvas.drawText(label, (int)(lr*1.5), y - lr, paints.labelPaint);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        CommonUtils.logDebug("advGraphTemperature.onDraw");
        if (labels == null) {
            return;
        }
        // Each entry is cast to String, so the list must hold strings only.
        for (int i = 0; i < labels.size(); i++) {
            drawLegendLabel(canvas, legendY(i), (String)(labels.get(i)));
        }
    }
}
