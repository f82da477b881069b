/*
 * Draws the frame behind a depth chart: a 1-px border and three dashed vertical lines that split
 * the width into four columns. Each onDraw recomputes the column and row spacing and the chart
 * heights from the current view size, and stores them in fields that the getters expose. So those
 * values reflect the latest draw, not the setters, once a draw has run. Colors and the dash effect
 * start from defaults copied by resetDefaults in the constructor, and setters change what the next
 * draw uses. chartOffset is static, so every instance shares it.
 */
package com.binance.market.depth.fullview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.binance.market.depth.R;

public class DepthBaseChart extends View {

    /**
     * Field initializers run after super(context, attrs), so getContext() already works here; all
     * three defaults come from one color resource.
     */
    private final int defaultAxisColor = getContext().getResources().getColor(R.color.transparent);
    protected int defaultLongiLatitudeColor = getContext().getResources().getColor(R.color.transparent);
    public int defaultBorderColor = getContext().getResources().getColor(R.color.transparent);
    /**
     * One dash pattern shared by every instance: 3 px on, 3 px off, starting 1 px into the
     * pattern.
     */
    private final static PathEffect dashPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);

    private int backgroundColor;
    private int axisColor;
    private int longiLatitudeColor;
    private PathEffect dashEffect;
    private int borderColor;
    protected float longitudeSpacing;
    protected float latitudeSpacing;
    /**
     * Static, so every instance reads and writes one value. onDraw sets it to the height left
     * under the four rows.
     */
    public static float chartOffset;// 底部偏移量
    private float topTitleHeight;// 顶部标题高度
    private boolean showTopTitles;
    private float uperChartHeight; // 主图高度
    private float lowerChartHeight; // 副图高度
    private boolean showLowerChartTabs; // 副图中分时等区域是否显示
    private String[] lowerChartTabTitles; // // 副图中分时等区域文字
    /**
     * Package-visible scale used in the bottom inset 7 * density + 20 of the border and grid
     * lines.
     */
    float density;

    protected OnKLineTouchDisableListener onKLineTouchDisableListener;

    public OnKLineTouchDisableListener getOnKLineTouchDisableListener() {
        return onKLineTouchDisableListener;
    }

    protected boolean touchEnable = false;

    public DepthBaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copies the default colors and dash into the fields that drawing reads, and turns on
        // titles and tabs.
        resetDefaults();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * Draws four 1-px lines inset by one pixel. The bottom edge sits at contentHeight - 7 *
     * density - 20; for example, height 202 with density 2 puts it at 168.
     */
    private void drawBorder(Canvas canvas, int contentHeight, int width) {
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStrokeWidth(1);
        canvas.drawLine(1, 1, width - 1, 1, paint);
        canvas.drawLine(width - 1, 1, width - 1, contentHeight - 7 * density - 20, paint);
        canvas.drawLine(width - 1, contentHeight - 7 * density - 20, 1, contentHeight - 7 * density - 20, paint);
        canvas.drawLine(1, contentHeight - 7 * density - 20, 1, 1, paint);
    }


    /**
     * Draws dashed vertical lines at x = spacing * i + 1 for i = 1 to 3, so spacing 100 gives x =
     * 101, 201 and 301. Each runs from just under the title (topTitleHeight + 2) down to the same
     * bottom as the border.
     */
    private void drawGridLines(Canvas canvas, int contentHeight, float longitudeSpacing) {
        Paint paint = new Paint();
        paint.setColor(longiLatitudeColor);
        paint.setPathEffect(dashEffect);
        for (int i = 1; i <= 3; i++) {
            canvas.drawLine(longitudeSpacing * i + 1, topTitleHeight + 2, longitudeSpacing * i + 1, contentHeight - 7 * density - 20, paint);
        }
    }

    private void resetDefaults() {
        axisColor = defaultAxisColor;
        longiLatitudeColor = defaultLongiLatitudeColor;
        dashEffect = dashPathEffect;
        borderColor = defaultBorderColor;
        showLowerChartTabs = true;
        showTopTitles = true;
        topTitleHeight = 0;
    }

    public int getAxisColor() {
        return axisColor;
    }

    public int getBackGround() {
        return backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public PathEffect getDashEffect() {
        return dashEffect;
    }

    public float getLatitudeSpacing() {
        return latitudeSpacing;
    }

    public int getLongiLatitudeColor() {
        return longiLatitudeColor;
    }

    public float getLongitudeSpacing() {
        return longitudeSpacing;
    }

    public float getLowerChartHeight() {
        return lowerChartHeight;
    }

    public String[] getLowerChartTabTitles() {
        return lowerChartTabTitles;
    }

    public float getTopTitleHeight() {
        return topTitleHeight;
    }

    public float getUperChartHeight() {
        return uperChartHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Two pixels come off the height before it is split into rows.
        int contentHeight = getHeight() - 2;
        int width = getWidth();
        // Reads chartOffset before this draw updates it, so it uses the value left by the last
        // draw of any instance.
        lowerChartHeight = contentHeight - chartOffset;
        boolean showLowerTabs = showLowerChartTabs;
        // A title height of 22 pushes the top of the grid lines down. resetDefaults' 0 holds only
        // until the first draw.
        if (showTopTitles) {
            topTitleHeight = 22;
        } else {
            topTitleHeight = 0;
        }
        //宽是4等分，高是4等分
        longitudeSpacing = (width - 2) / 4;

        latitudeSpacing = contentHeight / 4;

        // For height 202: contentHeight is 200, latitudeSpacing is 50, uperChartHeight is 200 and
        // chartOffset is 202 - 1 - 200 = 1.
        this.uperChartHeight = 4 * latitudeSpacing;
        this.chartOffset = getHeight() - 1 - 4 * latitudeSpacing;

        // Both are given the full height, not contentHeight, so their bottom is measured from
        // getHeight().
        drawBorder(canvas, getHeight(), width);
        drawGridLines(canvas, getHeight(), longitudeSpacing);
    }

    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }

    public void setBackGround(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setDashEffect(PathEffect dashEffect) {
        this.dashEffect = dashEffect;
    }

    /**
     * Spacing and height set through these setters last only until the next onDraw recomputes
     * them.
     */
    public void setLatitudeSpacing(float latitudeSpacing) {
        this.latitudeSpacing = latitudeSpacing;
    }

    public void setLongiLatitudeColor(int longiLatitudeColor) {
        this.longiLatitudeColor = longiLatitudeColor;
    }

    public void setLongitudeSpacing(float longitudeSpacing) {
        this.longitudeSpacing = longitudeSpacing;
    }

    public void setLowerChartHeight(float lowerChartHeight) {
        this.lowerChartHeight = lowerChartHeight;
    }

    public void setLowerChartTabTitles(String[] lowerChartTabTitles) {
        this.lowerChartTabTitles = lowerChartTabTitles;
    }

    public void setShowLowerChartTabs(boolean showLowerChartTabs) {
        this.showLowerChartTabs = showLowerChartTabs;
    }

    /**
     * Takes effect on the next onDraw, which sets topTitleHeight to 22 or 0 from this flag.
     */
    public void setShowTopTitles(boolean showTopTitles) {
        this.showTopTitles = showTopTitles;
    }

    public void setUperChartHeight(float uperChartHeight) {
        this.uperChartHeight = uperChartHeight;
    }

    public interface OnTabClickListener {
    }

    public void setOnTabClickListener(OnTabClickListener listener) {

    }

}
