/*
 * Builds, through a synchronized lazy singleton, every Paint the chart views draw with, along with
 * text heights and paddings measured from those paints. The constructor reads colors, dimensions
 * and typefaces from the Context's resources and the font manager. It then makes several paints by
 * copying earlier ones, so the order of construction matters. Heights come from measuring fixed
 * sample strings with the finished paints, which is why that block runs last. Callers read the
 * public fields directly, and this class never changes them after construction.
 */
package app.graph;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FontManager;

public class ChartPaints {
  /**
   * Shared instance created by getInstance; its paints are built from whichever Context reached
   * the first call.
   */
  private static ChartPaints instance;

  public Paint primaryLinePaint;
  public Paint secondaryLinePaint;
  public Paint labelPaint;
  public Paint backgroundPaint;
  public Paint titlePaint;
  public Paint valueLargePaint;
  public Paint valueMediumPaint;
  public Paint valueItalicPaint;
  public Paint axisLabelPaint;
  public Paint axisLabelSmallPaint;
  public Paint axisLabelBoldPaint;
  public Paint markerPaint;
  public Paint markerBoldPaint;
  public Paint dashedLinePaint;
  public Paint dotPathPaint;
  public Paint dashedGridPaint;
  public Paint dotGridPaint;
  public Paint precipLabelPaint;
  public Paint precipSmallLabelPaint;
  public Paint barPaint;
  public Paint cloudLabelPaint;
  public Paint sunLabelPaint;
  public Paint separatorPaint;
  public Paint unitLabelPaint;
  public Paint gridPaint;
  public Paint dayDividerPaint;
  public Paint disabledLabelPaint;
  public Paint bottomLabelPaint;
  public Paint thinBottomLabelPaint;
  public Paint sideLabelPaint;
  public float bottomLabelTextSize;
  public int basePadding;
  public float titleHeight;
  public float valueTextHeight;
  public float axisTextHeight;
  public float smallAxisTextHeight;
  public int rowPadding;
  public float rowHeight;
  /**
   * Kept so createDotPath and createGridDotPath can read dimensions; with the singleton it is the
   * Context of the first getInstance call.
   */
  private Context context;

  public ChartPaints(Context context) {
    // Assigned before anything else because the dot-path helpers called further down this
    // constructor read this field; moving it below them would leave it null when they run.
    this.context = context;
    primaryLinePaint = new Paint();
    primaryLinePaint.setStyle(Paint.Style.STROKE);
    primaryLinePaint.setAntiAlias(true);
    primaryLinePaint.setColor(context.getResources().getColor(R.color.graph_temp_max));
    // getDimensionPixelSize rounds the dimension to whole pixels, so these line widths are
    // integral, unlike the grid widths below that use the unrounded getDimension.
    primaryLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.chart_line_width));

    secondaryLinePaint = new Paint();
    secondaryLinePaint.setStyle(Paint.Style.STROKE);
    secondaryLinePaint.setAntiAlias(true);
    secondaryLinePaint.setColor(context.getResources().getColor(R.color.graph_temp_min));
    secondaryLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.chart_symmetry_line_width));

    labelPaint = new Paint();
    labelPaint.setAntiAlias(true);
    labelPaint.setTypeface(FontManager.getInstance(context).getSemiboldTypeface());
    labelPaint.setTextSize(context.getResources().getDimension(R.dimen.detail_forecast_base_text_size));
    labelPaint.setColor(context.getResources().getColor(R.color.text_light));

    backgroundPaint = new Paint();
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setAntiAlias(true);
    // The background color comes from the application object rather than from resources and is
    // read once here, so this paint keeps the value it had at construction.
    backgroundPaint.setColor(MyApplication.get().getAppBackgroundColor());

    titlePaint = new Paint();
    titlePaint.setStyle(Paint.Style.FILL);
    titlePaint.setAntiAlias(true);
    // Center alignment makes the x passed to drawText the horizontal middle of the text, so
    // callers position these labels by their center rather than their left edge.
    titlePaint.setTextAlign(Paint.Align.CENTER);
    titlePaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    titlePaint.setTextSize(context.getResources().getDimension(R.dimen.chart_title_text_size));
    titlePaint.setColor(context.getResources().getColor(R.color.graph_title_text_color));

    valueLargePaint = new Paint();
    valueLargePaint.setStyle(Paint.Style.FILL);
    valueLargePaint.setAntiAlias(true);
    valueLargePaint.setTextAlign(Paint.Align.CENTER);
    valueLargePaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    valueLargePaint.setTextSize(context.getResources().getDimension(R.dimen.chart_value_text_template_size));
    valueLargePaint.setColor(context.getResources().getColor(R.color.graph_value_text_color));

    valueMediumPaint = new Paint();
    valueMediumPaint.setStyle(Paint.Style.FILL);
    valueMediumPaint.setAntiAlias(true);
    valueMediumPaint.setTextAlign(Paint.Align.CENTER);
    valueMediumPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    valueMediumPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_value_text_size));
    valueMediumPaint.setColor(context.getResources().getColor(R.color.graph_value_text_color));

    // Differs from valueLargePaint only in using the semibold typeface; no italic style or text
    // skew is set.
    valueItalicPaint = new Paint();
    valueItalicPaint.setStyle(Paint.Style.FILL);
    valueItalicPaint.setAntiAlias(true);
    valueItalicPaint.setTextAlign(Paint.Align.CENTER);
    valueItalicPaint.setTypeface(FontManager.getInstance(context).getSemiboldTypeface());
    valueItalicPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_value_text_template_size));
    valueItalicPaint.setColor(context.getResources().getColor(R.color.graph_value_text_color));

    axisLabelPaint = new Paint();
    axisLabelPaint.setStyle(Paint.Style.FILL);
    axisLabelPaint.setAntiAlias(true);
    axisLabelPaint.setTextAlign(Paint.Align.CENTER);
    axisLabelPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    axisLabelPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_axis_label_text_size));
    axisLabelPaint.setColor(context.getResources().getColor(R.color.text_light));

    axisLabelSmallPaint = new Paint();
    axisLabelSmallPaint.setStyle(Paint.Style.FILL);
    axisLabelSmallPaint.setAntiAlias(true);
    axisLabelSmallPaint.setTextAlign(Paint.Align.CENTER);
    axisLabelSmallPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    axisLabelSmallPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_axis_label_small_text_size));
    axisLabelSmallPaint.setColor(context.getResources().getColor(R.color.text_light));

    axisLabelBoldPaint = new Paint();
    axisLabelBoldPaint.setStyle(Paint.Style.FILL);
    axisLabelBoldPaint.setAntiAlias(true);
    axisLabelBoldPaint.setTextAlign(Paint.Align.CENTER);
    axisLabelBoldPaint.setTypeface(FontManager.getInstance(context).getSemiboldTypeface());
    axisLabelBoldPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_axis_label_text_size));
    axisLabelBoldPaint.setColor(context.getResources().getColor(R.color.text_light));

    markerPaint = new Paint();
    markerPaint.setStyle(Paint.Style.FILL);
    markerPaint.setAntiAlias(true);
    markerPaint.setTextAlign(Paint.Align.CENTER);
    markerPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    markerPaint.setTextSize(context.getResources().getDimension(R.dimen.detail_marker_text_size));
    markerPaint.setColor(context.getResources().getColor(R.color.graph_color_black));

    markerBoldPaint = new Paint();
    markerBoldPaint.setStyle(Paint.Style.FILL);
    markerBoldPaint.setAntiAlias(true);
    markerBoldPaint.setTextAlign(Paint.Align.CENTER);
    markerBoldPaint.setTypeface(FontManager.getInstance(context).getSemiboldTypeface());
    markerBoldPaint.setTextSize(context.getResources().getDimension(R.dimen.detail_marker_text_size));
    markerBoldPaint.setColor(context.getResources().getColor(R.color.graph_color_black));

    dashedLinePaint = new Paint();
    dashedLinePaint.setStyle(Paint.Style.STROKE);
    dashedLinePaint.setAntiAlias(true);
    dashedLinePaint.setColor(context.getResources().getColor(R.color.listview_divider_light));
    // The interval array alternates on and off lengths in pixels, giving 8-pixel dashes with
    // 8-pixel gaps from phase 0; no stroke width is set, so the default hairline width applies.
    dashedLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

    dotPathPaint = new Paint();
    dotPathPaint.setStyle(Paint.Style.STROKE);
    dotPathPaint.setAntiAlias(true);
    dotPathPaint.setColor(context.getResources().getColor(R.color.graph_series_primary));
    dotPathPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.chart_series_dot_width));
    // PathDashPathEffect stamps the circle from createDotPath along any stroked path every
    // chart_series_dot_spacing pixels, rotating each stamp to follow the path. That circle's
    // radius is chart_series_dot_width, so each dot is twice that value across.
    dotPathPaint.setPathEffect(new PathDashPathEffect(createDotPath(), context.getResources().getDimensionPixelSize(R.dimen.chart_series_dot_spacing), 0, PathDashPathEffect.Style.ROTATE));

    dashedGridPaint = new Paint();
    dashedGridPaint.setStyle(Paint.Style.STROKE);
    dashedGridPaint.setAntiAlias(true);
    dashedGridPaint.setColor(context.getResources().getColor(R.color.listview_divider_light));
    dashedGridPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.chart_grid_width));
    dashedGridPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

    dotGridPaint = new Paint();
    dotGridPaint.setStyle(Paint.Style.STROKE);
    dotGridPaint.setAntiAlias(true);
    dotGridPaint.setColor(context.getResources().getColor(R.color.graph_grid_color));
    dotGridPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.chart_grid_point_width));
    // Same stamping scheme as dotPathPaint, but it uses the grid dot circle and the grid spacing,
    // so grid dots stay independent of series dots.
    dotGridPaint.setPathEffect(new PathDashPathEffect(createGridDotPath(), context.getResources().getDimensionPixelSize(R.dimen.chart_grid_dot_spacing), 0, PathDashPathEffect.Style.ROTATE));

    precipLabelPaint = new Paint();
    precipLabelPaint.setStyle(Paint.Style.FILL);
    precipLabelPaint.setAntiAlias(true);
    precipLabelPaint.setTextAlign(Paint.Align.CENTER);
    precipLabelPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    precipLabelPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_precip_label_text_size));
    precipLabelPaint.setColor(context.getResources().getColor(R.color.graph_title_text_disabled));

    precipSmallLabelPaint = new Paint();
    precipSmallLabelPaint.setStyle(Paint.Style.FILL);
    precipSmallLabelPaint.setAntiAlias(true);
    precipSmallLabelPaint.setTextAlign(Paint.Align.CENTER);
    precipSmallLabelPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    precipSmallLabelPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_precip_small_label_text_size));
    precipSmallLabelPaint.setColor(context.getResources().getColor(R.color.graph_title_text_disabled));

    barPaint = new Paint();
    barPaint.setStyle(Paint.Style.FILL);
    barPaint.setAntiAlias(true);
    barPaint.setColor(context.getResources().getColor(R.color.graph_rain_prob));
    barPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.chart_bar_width));

    cloudLabelPaint = new Paint();
    cloudLabelPaint.setStyle(Paint.Style.FILL);
    cloudLabelPaint.setAntiAlias(true);
    cloudLabelPaint.setTextAlign(Paint.Align.CENTER);
    cloudLabelPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    cloudLabelPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_cloud_label_text_size));
    cloudLabelPaint.setColor(context.getResources().getColor(R.color.graph_cloud_label_fill));

    sunLabelPaint = new Paint();
    sunLabelPaint.setStyle(Paint.Style.FILL);
    sunLabelPaint.setAntiAlias(true);
    sunLabelPaint.setTextAlign(Paint.Align.CENTER);
    sunLabelPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    sunLabelPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_sun_label_text_size));
    sunLabelPaint.setColor(context.getResources().getColor(R.color.graph_cloud_label_fill));

    separatorPaint = new Paint();
    separatorPaint.setStyle(Paint.Style.FILL);
    separatorPaint.setAntiAlias(true);
    separatorPaint.setColor(context.getResources().getColor(R.color.graph_divider_color));
    // One pixel, set directly rather than read from resources.
    separatorPaint.setStrokeWidth(1);

    unitLabelPaint = new Paint();
    unitLabelPaint.setStyle(Paint.Style.FILL);
    unitLabelPaint.setAntiAlias(true);
    unitLabelPaint.setTextAlign(Paint.Align.CENTER);
    unitLabelPaint.setTypeface(FontManager.getInstance(context).getSemiboldTypeface());
    unitLabelPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_sun_unit_text_size));
    unitLabelPaint.setColor(context.getResources().getColor(R.color.graph_cloud_label_fill));

    // Grid lines, with a wider line where the day changes.
    gridPaint = new Paint();
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setColor(context.getResources().getColor(R.color.graph_grid_color));
    // Unlike most paints here, antialiasing is not enabled, and dayDividerPaint inherits that
    // through the copy below.
    gridPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.chart_grid_width));

    // The copy constructor takes every setting of gridPaint, including STROKE style, so only color
    // and width are overridden; gridPaint must be fully configured before this line.
    dayDividerPaint = new Paint(gridPaint);
    dayDividerPaint.setColor(context.getResources().getColor(R.color.graph_divider_color));
    dayDividerPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.chart_day_divider_width));

    // Value labels of intervals that are not highlighted.
    disabledLabelPaint = new Paint(labelPaint);
    // Keeps labelPaint's text size and antialiasing, and swaps only the typeface and color, so
    // enabled and disabled labels occupy the same space.
    disabledLabelPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
    disabledLabelPaint.setColor(context.getResources().getColor(R.color.graph_title_text_disabled));

    // Labels along the bottom edge of a chart.
    bottomLabelTextSize = context.getResources().getDimension(R.dimen.chart_axis_label_small_text_size);
    // Starts from the semibold, centered bold axis paint and shrinks it to the small axis size.
    // That size is also kept in bottomLabelTextSize, so callers can read it without touching the
    // paint.
    bottomLabelPaint = new Paint(axisLabelBoldPaint);
    bottomLabelPaint.setTextSize(bottomLabelTextSize);
    // A separate object with the same settings as axisLabelSmallPaint, so a caller can change one
    // without affecting the other.
    thinBottomLabelPaint = new Paint(axisLabelSmallPaint);

    // Labels beside a chart's rows.
    sideLabelPaint = new Paint(axisLabelSmallPaint);
    // basePadding and rowPadding read the same dimension, so the two fields always hold equal
    // values.
    basePadding = context.getResources().getDimensionPixelSize(R.dimen.detail_row_value_text_padding);

    String titleTemplate = context.getString(R.string.detail_miniature_template);

    Rect titleBounds = new Rect();
    // getTextBounds returns the tight box around the glyphs actually drawn, not the font's ascent
    // and descent, so titleHeight depends on the characters in the template string.
    titlePaint.getTextBounds(titleTemplate, 0, titleTemplate.length(), titleBounds);
    titleHeight = titleBounds.height();

    Rect rv = new Rect();
    // Measuring all ten digits gives the tallest digit extent for this paint, which is used as the
    // height of numeric values; characters with descenders are not covered.
    valueLargePaint.getTextBounds("1234567890", 0, 10, rv);
    valueTextHeight = rv.height();

    rv = new Rect();
    axisLabelPaint.getTextBounds("1234567890", 0, 10, rv);
    axisTextHeight = rv.height();

    rv = new Rect();
    axisLabelSmallPaint.getTextBounds("1234567890", 0, 10, rv);
    smallAxisTextHeight = rv.height();

    rv = new Rect();
    labelPaint.getTextBounds("1234567890", 0, 10, rv);
    rowPadding = context.getResources().getDimensionPixelSize(R.dimen.detail_row_value_text_padding);
    // Adds rowPadding above and below the digit height; with digits 20 px tall and a padding of 6
    // px, rowHeight is 20 + 2 * 6 = 32 px.
    rowHeight = rv.height() + 2 * rowPadding;
  }

  /**
   * Synchronized so that concurrent first calls still build a single instance; any Context passed
   * after the first call is ignored.
   */
  public static synchronized ChartPaints getInstance(Context context) {
    if (instance == null) {
      instance = new ChartPaints(context);
    }
    return instance;
  }

  /**
   * Circle centered on the origin with radius chart_series_dot_width pixels, used as the stamp for
   * dotPathPaint; because it is centered on the origin, each dot sits centered on the stroked
   * path.
   */
  public Path createDotPath() {
    Path path = new Path();
    path.addCircle(0.0f, 0.0f, context.getResources().getDimensionPixelSize(R.dimen.chart_series_dot_width), Path.Direction.CW);
    return path;
  }

  /**
   * Grid counterpart of createDotPath, with radius chart_grid_point_width; it is read from the
   * stored context, so it must not run before that field is set.
   */
  public Path createGridDotPath() {
    Path path = new Path();
    path.addCircle(0.0f, 0.0f, context.getResources().getDimensionPixelSize(R.dimen.chart_grid_point_width), Path.Direction.CW);
    return path;
  }
}
