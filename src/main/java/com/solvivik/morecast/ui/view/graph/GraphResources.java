/*
 * Builds one shared set of Paint objects for graph drawing, together with a few label heights
 * measured from those paints. getInstance creates the instance under a class lock on its first
 * call and returns that same instance afterwards, so any Context passed on a later call is
 * ignored. The constructor reads colors, dimensions and typefaces from resources, configures each
 * paint, and only then measures the text heights that graph views use for padding and layout. The
 * fields are public and mutable, so a caller that changes one of these paints changes it for every
 * view that uses the shared instance.
 */
package com.solvivik.morecast.ui.view.graph;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FontHelper;

/**
 * Singleton class, creates the necessary paint objects for graph drawing
 *
 */
public class GraphResources {

    /**
     * Kept after construction because the dot-shape helpers read dimension resources through it;
     * it stays referenced as long as the instance does.
     */
    private Context context;

    /**
     * Private and assigned only inside getInstance, so once it is set it is never replaced.
     */
    private static GraphResources instance;

    //grid
    public Paint paintGridLine;
    /**
     * Drawn with the highlight color and its own width instead of the regular grid line; both
     * widths use getDimensionPixelSize, so they are whole pixels.
     */
    public Paint paintGridLineDayChange;

    //unit label
    public Paint paintUnitLabel;
    /**
     * Filled background behind the unit label; its color comes from the application accent and is
     * read only once, when the instance is built.
     */
    public Paint paintUnitLabelBG;

    //labels
    public Paint lblNowPaint;
    public Paint lblTimePaint;
    public Paint lblTimeSharePaint;
    public Paint lblTimeBoldPaint;
    public Paint lblValuePaint;
    public Paint lblValueSharePaint;
    public Paint lblValueBoldPaint;
    public Paint lblValueSmallPaint;
    public Paint lblValueSmallBoldPaint;
    /**
     * Dashed through DashPathEffect {8, 8}: 8 px drawn, then 8 px skipped, starting at phase 0.
     */
    public Paint lblValueLinePaint;


    //dotted line humidity
    public Paint paintDottedLineHumidity;
    /**
     * Uses the same 8 px on, 8 px off dash as lblValueLinePaint, but takes its stroke width from
     * the temperature value-path dimension.
     */
    public Paint dotLinePaint;

    //dotted line pressure
    public Paint paintDottedLinePressure;
    public Paint legendValuePaint;
    public Paint legendUnitPaint;
    /**
     * Its style is FILL, but the stroke width still sets the thickness when this paint is passed
     * to Canvas.drawLine, because lines are always stroked.
     */
    public Paint gridPaint;

    // storm tracker legend
    public Paint legendStormTrackerValuePaint;
    public Paint legendStormTrackerUnitPaint;
    public Paint gridStormTrackerPaint;
    public Paint lblTimeStormTrackerPaint;

    /**
     * These heights are tight pixel bounds of sample text, measured at the end of the constructor,
     * so they cover only the glyphs and not the font's ascent or descent.
     */
    public float lblNowHeight;
    public float lblTimeHeight;
    public float lblValueHeight;
    public float lblValueShareHeight;
    public float lblUnitHeightPadded; //including padding of unit label
    /**
     * Space in pixels above and below the unit label text; it is counted twice in
     * lblUnitHeightPadded.
     */
    public int unitLabelPadding;


    /**
     * The first call builds the instance from its context, and every later call returns that same
     * object whatever context it is given.
     */
    public static GraphResources getInstance(Context context) {
        // The class lock makes the null check and the creation one atomic step, so two threads
        // cannot each build an instance.
        synchronized (GraphResources.class) {
            if (instance == null)
                instance = new GraphResources(context);

            return instance;
        }
    }

    /**
     * Public, so calling it directly builds a separate set of paints that is not shared through
     * getInstance.
     */
    public GraphResources(Context context_) {

        // Must be assigned before anything else, because getDotShapeHumidity and
        // getDotShapePressure read resources through this field while the paints below are being
        // built.
        context = context_;

        //grid
        paintGridLine = new Paint();
        paintGridLine.setStyle(Paint.Style.STROKE);
        paintGridLine.setAntiAlias(true);
        paintGridLine.setColor(context.getResources().getColor(R.color.det_graph_grid));
        // getDimensionPixelSize rounds the dimension to a whole pixel size, whereas the text sizes
        // below use getDimension and keep fractional pixels.
        paintGridLine.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.det_graph_gridLineWidth));

        paintGridLineDayChange = new Paint();
        paintGridLineDayChange.setStyle(Paint.Style.STROKE);
        paintGridLineDayChange.setAntiAlias(true);
        paintGridLineDayChange.setColor(context.getResources().getColor(R.color.det_graph_grid_highlight));
        paintGridLineDayChange.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.det_graph_gridLineDayChangeWidth));

        //unit label
        paintUnitLabel = new Paint();
        paintUnitLabel.setAntiAlias(true);
        // Each text paint takes its typeface from FontHelper; the light and semibold variants are
        // what separate the plain paints from the bold ones.
        paintUnitLabel.setTypeface(FontHelper.getInstance(context).getPnSemibold());
        paintUnitLabel.setTextSize(context.getResources().getDimension(R.dimen.det_graph_unitLabelSize));
        paintUnitLabel.setColor(context.getResources().getColor(R.color.text_white));

        paintUnitLabelBG = new Paint();
        paintUnitLabelBG.setStyle(Paint.Style.FILL);
        paintUnitLabelBG.setAntiAlias(true);
        paintUnitLabelBG.setColor(MyApplication.get().getAccentColorGraphUnitLabelBG());

        //labels
        lblNowPaint = new Paint();
        lblNowPaint.setStyle(Paint.Style.FILL);
        lblNowPaint.setAntiAlias(true);
        // With CENTER alignment, the x that callers pass to drawText is the horizontal middle of
        // the label, not its left edge.
        lblNowPaint.setTextAlign(Paint.Align.CENTER);
        lblNowPaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        lblNowPaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_lblNowSize));
        lblNowPaint.setColor(context.getResources().getColor(R.color.adv_graph_time_lblNowColor));

        lblTimePaint = new Paint();
        lblTimePaint.setStyle(Paint.Style.FILL);
        lblTimePaint.setAntiAlias(true);
        lblTimePaint.setTextAlign(Paint.Align.CENTER);
        lblTimePaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        lblTimePaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_lblTimeSize));
        lblTimePaint.setColor(context.getResources().getColor(R.color.adv_graph_time_lblTimeColor));

        lblTimeSharePaint = new Paint();
        lblTimeSharePaint.setStyle(Paint.Style.FILL);
        lblTimeSharePaint.setAntiAlias(true);
        lblTimeSharePaint.setTextAlign(Paint.Align.CENTER);
        lblTimeSharePaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        // The share variants differ from their plain counterparts only in text size, which comes
        // from separate share dimensions.
        lblTimeSharePaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_lblTimeShareSize));
        lblTimeSharePaint.setColor(context.getResources().getColor(R.color.adv_graph_time_lblTimeColor));

        lblTimeBoldPaint = new Paint();
        lblTimeBoldPaint.setStyle(Paint.Style.FILL);
        lblTimeBoldPaint.setAntiAlias(true);
        lblTimeBoldPaint.setTextAlign(Paint.Align.CENTER);
        lblTimeBoldPaint.setTypeface(FontHelper.getInstance(context).getPnSemibold());
        lblTimeBoldPaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_lblTimeSize));
        lblTimeBoldPaint.setColor(context.getResources().getColor(R.color.adv_graph_time_lblTimeColor));

        lblValuePaint = new Paint();
        lblValuePaint.setStyle(Paint.Style.FILL);
        lblValuePaint.setAntiAlias(true);
        lblValuePaint.setTextAlign(Paint.Align.CENTER);
        lblValuePaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        lblValuePaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_lblValueSize));
        lblValuePaint.setColor(context.getResources().getColor(R.color.text_white));

        lblValueSharePaint = new Paint();
        lblValueSharePaint.setStyle(Paint.Style.FILL);
        lblValueSharePaint.setAntiAlias(true);
        lblValueSharePaint.setTextAlign(Paint.Align.CENTER);
        lblValueSharePaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        lblValueSharePaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_lblValueShareSize));
        lblValueSharePaint.setColor(context.getResources().getColor(R.color.text_white));

        lblValueBoldPaint = new Paint();
        lblValueBoldPaint.setStyle(Paint.Style.FILL);
        lblValueBoldPaint.setAntiAlias(true);
        lblValueBoldPaint.setTextAlign(Paint.Align.CENTER);
        lblValueBoldPaint.setTypeface(FontHelper.getInstance(context).getPnSemibold());
        lblValueBoldPaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_lblValueSize));
        lblValueBoldPaint.setColor(context.getResources().getColor(R.color.text_white));

        lblValueSmallPaint = new Paint();
        lblValueSmallPaint.setStyle(Paint.Style.FILL);
        lblValueSmallPaint.setAntiAlias(true);
        lblValueSmallPaint.setTextAlign(Paint.Align.CENTER);
        lblValueSmallPaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        lblValueSmallPaint.setTextSize(context.getResources().getDimension(R.dimen.graph_lblValueSmallSize));
        lblValueSmallPaint.setColor(context.getResources().getColor(R.color.white_70));

        lblValueSmallBoldPaint = new Paint();
        lblValueSmallBoldPaint.setStyle(Paint.Style.FILL);
        lblValueSmallBoldPaint.setAntiAlias(true);
        lblValueSmallBoldPaint.setTextAlign(Paint.Align.CENTER);
        lblValueSmallBoldPaint.setTypeface(FontHelper.getInstance(context).getPnSemibold());
        lblValueSmallBoldPaint.setTextSize(context.getResources().getDimension(R.dimen.graph_lblValueSmallSize));
        lblValueSmallBoldPaint.setColor(context.getResources().getColor(R.color.white_70));

        lblValueLinePaint = new Paint();
        lblValueLinePaint.setStyle(Paint.Style.STROKE);
        lblValueLinePaint.setAntiAlias(true);
        lblValueLinePaint.setColor(context.getResources().getColor(R.color.graph_valueLineColor));
        // Has no stroke width set, so it draws with the default hairline width.
        lblValueLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        //dotted humidity
        paintDottedLineHumidity = new Paint();
        paintDottedLineHumidity.setStyle(Paint.Style.STROKE);
        paintDottedLineHumidity.setAntiAlias(true);
        paintDottedLineHumidity.setColor(context.getResources().getColor(R.color.det_graph_humidity_graphColor));
        paintDottedLineHumidity.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.det_graph_humidity_dot_size));
        // PathDashPathEffect stamps the circle from getDotShapeHumidity every
        // det_graph_humidity_dot_distance pixels along the stroked path, starting at phase 0, so
        // the line appears as separate dots; ROTATE turns each stamp to follow the path, which
        // leaves a circle unchanged.
        paintDottedLineHumidity.setPathEffect(new PathDashPathEffect(getDotShapeHumidity(), context.getResources().getDimensionPixelSize(R.dimen.det_graph_humidity_dot_distance), 0, PathDashPathEffect.Style.ROTATE));

        dotLinePaint = new Paint();
        dotLinePaint.setStyle(Paint.Style.STROKE);
        dotLinePaint.setAntiAlias(true);
        dotLinePaint.setColor(context.getResources().getColor(R.color.graph_valueLineColor));
        dotLinePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.adv_graph_temp_valuePathWidth));
        dotLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        //dotted pressure
        paintDottedLinePressure = new Paint();
        paintDottedLinePressure.setStyle(Paint.Style.STROKE);
        paintDottedLinePressure.setAntiAlias(true);
        paintDottedLinePressure.setColor(context.getResources().getColor(R.color.det_graph_pressure_dotLineColor));
        paintDottedLinePressure.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.det_graph_pressure_dot_size));
        // Built the same way as the humidity dots, but with the pressure color, dot size and
        // spacing.
        paintDottedLinePressure.setPathEffect(new PathDashPathEffect(getDotShapePressure(), context.getResources().getDimensionPixelSize(R.dimen.det_graph_pressure_dot_distance), 0, PathDashPathEffect.Style.ROTATE));

        legendValuePaint = new Paint();
        legendValuePaint.setStyle(Paint.Style.FILL);
        legendValuePaint.setAntiAlias(true);
        legendValuePaint.setTextAlign(Paint.Align.CENTER);
        legendValuePaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        legendValuePaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_legendValueSize));
        legendValuePaint.setColor(context.getResources().getColor(R.color.adv_graph_time_lblLegendColor));

        legendUnitPaint = new Paint();
        legendUnitPaint.setStyle(Paint.Style.FILL);
        legendUnitPaint.setAntiAlias(true);
        legendUnitPaint.setTextAlign(Paint.Align.CENTER);
        legendUnitPaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        legendUnitPaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_time_legendUnitSize));
        legendUnitPaint.setColor(context.getResources().getColor(R.color.adv_graph_time_lblLegendColor));

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(context.getResources().getColor(R.color.adv_graph_time_lineRasterColor));
        gridPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.adv_graph_time_lineRasterWidth));

        legendStormTrackerValuePaint = new Paint();
        legendStormTrackerValuePaint.setStyle(Paint.Style.FILL);
        legendStormTrackerValuePaint.setAntiAlias(true);
        legendStormTrackerValuePaint.setTextAlign(Paint.Align.CENTER);
        legendStormTrackerValuePaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        legendStormTrackerValuePaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_storm_legendValueSize));
        legendStormTrackerValuePaint.setColor(context.getResources().getColor(R.color.adv_graph_storm_lblLegendColor));

        legendStormTrackerUnitPaint = new Paint();
        legendStormTrackerUnitPaint.setStyle(Paint.Style.FILL);
        legendStormTrackerUnitPaint.setAntiAlias(true);
        legendStormTrackerUnitPaint.setTextAlign(Paint.Align.CENTER);
        legendStormTrackerUnitPaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        legendStormTrackerUnitPaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_storm_legendUnitSize));
        legendStormTrackerUnitPaint.setColor(context.getResources().getColor(R.color.adv_graph_storm_lblLegendColor));

        gridStormTrackerPaint = new Paint();
        gridStormTrackerPaint.setStyle(Paint.Style.FILL);
        gridStormTrackerPaint.setAntiAlias(true);
        gridStormTrackerPaint.setColor(context.getResources().getColor(R.color.adv_graph_storm_lineRasterColor));
        // A fixed width of 1 pixel, not a dimension resource, so it does not scale with screen
        // density.
        gridStormTrackerPaint.setStrokeWidth(1);

        lblTimeStormTrackerPaint = new Paint();
        lblTimeStormTrackerPaint.setStyle(Paint.Style.FILL);
        lblTimeStormTrackerPaint.setAntiAlias(true);
        lblTimeStormTrackerPaint.setTextAlign(Paint.Align.CENTER);
        lblTimeStormTrackerPaint.setTypeface(FontHelper.getInstance(context).getPnSemibold());
        lblTimeStormTrackerPaint.setTextSize(context.getResources().getDimension(R.dimen.adv_graph_storm_lblTimeShareSize));
        lblTimeStormTrackerPaint.setColor(context.getResources().getColor(R.color.adv_graph_storm_lblLegendColor));

        // The "now" label is measured with its actual localized string, because its glyph bounds
        // depend on that text.
        String nowLabel = context.getString(R.string.weather_stripe_now);
        Rect rect = new Rect();
        lblNowPaint.getTextBounds(nowLabel, 0, nowLabel.length(), rect);
        lblNowHeight = (float)rect.height();

        rect = new Rect();
        // Measuring all ten digits gives the tallest digit height in this font, which suits
        // numeric time labels of any value.
        lblTimePaint.getTextBounds("1234567890", 0, 10, rect);
        lblTimeHeight = (float)rect.height();

        rect = new Rect();
        lblValuePaint.getTextBounds("1234567890", 0, 10, rect);
        lblValueHeight = (float)rect.height();

        rect = new Rect();
        lblValueSharePaint.getTextBounds("1234567890", 0, 10, rect);
        lblValueShareHeight = (float)rect.height();

        rect = new Rect();
        paintUnitLabel.getTextBounds("1234567890", 0, 10, rect);
        unitLabelPadding = context.getResources().getDimensionPixelSize(R.dimen.det_graph_unitLabelPadding);
        // For example, a digit height of 20 px and a padding of 4 px give 20 + 4 * 2 = 28 px.
        lblUnitHeightPadded = (float)rect.height() + unitLabelPadding * 2;
    }

    /**
     * Returns a new path on each call: a circle centered on the origin whose radius is the
     * dot-size dimension, so each stamp is centered on the line and is twice that size across.
     */
    public Path getDotShapeHumidity() {
        Path path = new Path();
        path.addCircle(0, 0, context.getResources().getDimensionPixelSize(R.dimen.det_graph_humidity_dot_size), Path.Direction.CW);
        return path;
    }

    /**
     * Same as getDotShapeHumidity, but uses the pressure dot size for the radius.
     */
    public Path getDotShapePressure() {
        Path path = new Path();
        path.addCircle(0, 0, context.getResources().getDimensionPixelSize(R.dimen.det_graph_pressure_dot_size), Path.Direction.CW);
        return path;
    }



}
