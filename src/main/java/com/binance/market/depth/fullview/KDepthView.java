/*
 * Draws a market-depth chart: cumulative bid and ask volume as filled staircases over a price
 * window, volume labels on both edges and price labels along the bottom. Every onDraw first runs
 * calculatePriceRange, which sets the window, the volume scale and the visible level indices that
 * the area, label and cross-line code all read. Data is passed in with setDepthData and kept by
 * reference. A held press turns on a cross line that snaps to the nearest level and reports it to
 * OnMoveListener and the depth listener; a two-finger pinch narrows or widens the window through
 * priceRangeRatio.
 */
package com.binance.market.depth.fullview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.binance.dev.base.util.CurrencySymbol;
import com.binance.dev.base.util.AppLogger;
import com.binance.dev.base.util.FormatUtils;
import com.binance.dev.base.util.DensityUtil;
import com.binance.market.depth.DepthListener;
import com.binance.market.depth.R;
import com.binance.market.depth.pojo.DepthSelectedInfo;

import java.util.ArrayList;
import java.util.List;

public class KDepthView extends DepthBaseChart {

    /**
     * Static, so every instance shares it; a view built later starts with this value in textSize
     * until its own initDimens overwrites textSize.
     */
    public static int defaultTextSize;

    public int greyColor = getContext().getResources().getColor(R.color.grey_500);
    public int whiteColor = getContext().getResources().getColor(R.color.white);

    protected float strokeWidth = 2;

    protected int textSize = defaultTextSize;
    protected int textColor = greyColor;
    private int bidsAreaColor;
    private int asksAreaColor;

    /**
     * Fires once the 200 ms delay armed on ACTION_DOWN passes without being cancelled by movement,
     * a second finger, a lift or a cancel. It sets the inherited touchEnable flag so later events
     * take the first branch of onTouchEvent, shows the cross line and requests a redraw. The
     * no-argument Handler delivers to the looper of the thread that builds the view.
     */
    private final Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            touchEnable = true;
            crossLineVisible = true;
            postInvalidate();
        }
    };
    /**
     * Time of the last ACTION_DOWN in the idle branch; ACTION_UP compares against it to treat a
     * lift within 100 ms as a tap.
     */
    private long touchDownTime = 0;


    // 0: idle, 1: pinch zoom, 3: waiting for long press
    int touchMode = 0;
    private TextPaint textPaint;
    /**
     * Finger spacing at the previous pinch step; each move divides the new spacing by it to tell
     * spreading from closing.
     */
    float lastPinchDistance;

    /**
     * Index, not count, of the farthest bid or ask level whose price lies inside the window.
     * calculatePriceRange sets it, and it bounds both the area drawing and the cross-line search.
     * Example: visible bids at indices 0 and 1 give 1.
     */
    private int bidsVisibleCount;
    private int asksVisibleCount;

    /**
     * Price window shown across the x axis, and the volume that maps to chartHeight; recomputed at
     * the start of every draw.
     */
    private float minPrice = 0;
    private float maxPrice = 0;
    private float maxVolume = 0;

    /**
     * Passed to FormatUtils as the second argument when formatting price labels (tickSize) and
     * volume labels (minTrade).
     */
    int tickSize = 8;
    int minTrade = 4;
    /**
     * Baseline y of the areas and the pixel height that maxVolume maps to; onDraw sets both from
     * the view height.
     */
    private float chartBottom;
    private float chartHeight;
    private double closed;
    OnMoveListener onMoveListener;
    protected int crossLineColor;

    private boolean crossLineVisible;
    private float touchX;
    private float touchY;
    private Typeface typeface;


    /**
     * Half-width of the price window as a fraction of the mid price: 0.1 on a mid of 100 gives 90
     * to 110 before clamping. Pinch gestures change it, and only the idle-branch pinch holds it at
     * or above 0.05.
     */
    private float priceRangeRatio = 0.1f;

    @Nullable
    private DepthListener depthSelectedListener;

    /**
     * Last selection reported to depthSelectedListener, kept so updateSelectedDepth can compare
     * the next one against it.
     */
    @Nullable
    private DepthSelectedInfo selectedDepthItem;

    /**
     * Prefixed to every price label on the chart.
     */
    private final char currencySymbol = CurrencySymbol.USD.getSymbol();



    private DepthData stockData;

    private int areaAlpha = 70;

    /**
     * When true, every touch goes through the first branch of onTouchEvent, as if a long press had
     * already fired.
     */
    private boolean isLandScape = false;

    public KDepthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetDefaults();
    }

    /**
     * Hides the base chart's lower tabs and top titles, builds the text paint used for the area
     * price labels, and clears data and range state.
     */
    private void resetDefaults() {
        super.setShowLowerChartTabs(false);
        super.setShowTopTitles(false);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        if (typeface != null)
            textPaint.setTypeface(typeface);
        textPaint.setColor(textColor);
        stockData = null;
        chartBottom = 0;
        chartHeight = 0;
        crossLineVisible = false;
        touchX = 0;
        minPrice = 0;
        maxPrice = 0;

        // Runs last so density, text size, stroke width and colours are set before any draw.
        initDimens(getContext());
    }




    /**
     * Straight-line distance in pixels between the first two pointers. The event must carry at
     * least two pointers; with only one, getX(1) throws, and onTouchEvent catches that and returns
     * false.
     */
    protected float getFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stockData == null)
            return;
        try {
            // Must come before any drawing, since it sets minPrice, maxPrice, maxVolume and the
            // visible indices that every later step reads.
            calculatePriceRange();
            // Leaves room for the price labels, whose baseline chartBottom + 8 * density + 20
            // equals the view height. Example: height 400 and density 2 give chartBottom 364 and
            // chartHeight 366.
            chartBottom = getHeight() - 8 * density - 20;
            chartHeight = getHeight() - 7 * density - 20;

            // Bids are painted before asks, then the labels, and the cross line last so it sits on
            // top.
            if (stockData.getBids().size() > 0)
                drawBidsArea(canvas, stockData.getBids(), bidsAreaColor);
            if (stockData.getAsks().size() > 0)
                drawAsksArea(canvas, stockData.getAsks(), asksAreaColor);

            drawAxisLabels(canvas);

            if (stockData.getBids().size() > 0 || stockData.getAsks().size() > 0) {
                drawCrossLine(canvas);
            }

        } catch (Exception ex) {
            // A parse or index failure ends this frame's drawing at that point and is logged;
            // whatever was already painted stays.
            AppLogger.INSTANCE.logError("DepthView", ex.toString());
        }
    }


    /**
     * Turns the touch x into a price, finds the nearest level on the matching side within the
     * visible range, reports it, and draws a vertical line with a dot at that level's cumulative
     * volume. Does nothing while crossLineVisible is false.
     */
    private void drawCrossLine(Canvas canvas) {
        if (!crossLineVisible)
            return;
        try {

            Paint paint = new Paint();
            paint.clearShadowLayer();
            paint.reset();

            paint.setStrokeWidth(strokeWidth);
            paint.setColor(crossLineColor);
            paint.setStyle(Paint.Style.FILL);

            // Linear map of touchX over the width less 2 px onto the price window, then clamped to
            // it. Example: width 1002, window 90 to 110 and touchX 501 give 500 / 1000 * 20 + 90 =
            // 100.
            float target = ((touchX - 1) / (getWidth() - 2)) * (maxPrice - minPrice) + minPrice;
            if (target > maxPrice)
                target = maxPrice;
            else if (target < minPrice)
                target = minPrice;
            float vol = 0;

            boolean isBid = false;

            ArrayList<String> selected = null;

            // Takes the bid side when there are bids and the target is at or below the best bid,
            // bids.get(0). Any other target, including every target when bids are empty, searches
            // the asks.
            if (stockData.getBids().size() > 0 ? stockData.getBids().get(0) != null
                    && target <= Float.parseFloat(stockData.getBids().get(0).get(0)) : false) {
                int index = 0;
                // Walks bids from the best (highest) price downward until it finds a level priced
                // at or below the target, stopping past bidsVisibleCount or at the end of the
                // list.
                for (index = 0; ; index++) {
                    if (index >= stockData.getBids().size() || index > bidsVisibleCount) {
                        // no matching level: fall back to the last one checked
                        index = index - 1;
                        break;
                    }
                    if (target >= Float.parseFloat(stockData.getBids().get(index).get(0)))
                        break;
                }
                // Reached when the target equals the best bid, or when the fallback leaves only
                // the first level; that level and its own volume are taken.
                if (index == 0) {
                    selected = stockData.getBids().get(0);
                    vol = Float.parseFloat(selected.get(1));
                } else if (index > 0) {
                    // The target lies between a higher level (index - 1) and a lower one (index).
                    // The nearer one wins, ties go to the higher price, and vol sums volumes from
                    // the best bid down to the winner. Example: bids 100, 99, 98 with volumes 1,
                    // 2, 3 and target 98.7 stop at index 2; 99 is 0.3 away against 0.7, so 99 is
                    // picked with vol 3. After the fallback, minDiff is negative, so the last
                    // level checked is picked.
                    ArrayList<String> maxItem = stockData.getBids().get(index - 1);
                    ArrayList<String> minItem = stockData.getBids().get(index);
                    float maxDiff = Float.parseFloat(maxItem.get(0)) - target;
                    float minDiff = target - Float.parseFloat(minItem.get(0));
                    if (maxDiff <= minDiff) {
                        vol = 0;
                        for (int i = 0; i <= index - 1; i++) {
                            vol += Float.parseFloat(stockData.getBids().get(i).get(1));
                        }
                        selected = maxItem;
                    } else {
                        vol = 0;
                        for (int i = 0; i <= index; i++) {
                            vol += Float.parseFloat(stockData.getBids().get(i).get(1));
                        }
                        selected = minItem;
                    }
                }
                isBid = true;
            } else {
                // Mirror search on the asks, walked from the lowest price upward until a level
                // priced at or above the target.
                int index = 0;
                for (index = 0; ; index++) {
                    if (index >= stockData.getAsks().size() || index > asksVisibleCount) {
                        // no matching level: fall back to the last one checked
                        index = index - 1;
                        break;
                    }
                    if (target <= Float.parseFloat(stockData.getAsks().get(index).get(0)))
                        break;
                }
                if (index == 0) {
                    selected = stockData.getAsks().get(0);
                    vol = Float.parseFloat(selected.get(1));
                } else if (index > 0) {
                    // Same nearest-level choice as on the bid side, but ties go to the lower
                    // price; vol again sums from the first ask to the winner.
                    ArrayList<String> minItem = stockData.getAsks().get(index - 1);
                    ArrayList<String> maxItem = stockData.getAsks().get(index);
                    float minDiff = target - Float.parseFloat(minItem.get(0));
                    float maxDiff = Float.parseFloat(maxItem.get(0)) - target;
                    if (minDiff <= maxDiff) {
                        vol = 0;
                        for (int i = 0; i <= index - 1; i++) {
                            vol += Float.parseFloat(stockData.getAsks().get(i).get(1));
                        }
                        selected = minItem;
                    } else {
                        vol = 0;
                        for (int i = 0; i <= index; i++) {
                            vol += Float.parseFloat(stockData.getAsks().get(i).get(1));
                        }
                        selected = maxItem;
                    }
                }
            }
            // Stays null when asks are empty and the target is above the best bid: the ask search
            // ends with index -1 and no branch runs, so nothing is drawn or reported.
            if (selected != null) {

                if (onMoveListener != null) {
                    onMoveListener.onMove(selected);
                }
                updateSelectedDepth(selected, isBid);
                // Vertical guide from just below the top down to chartBottom + density.
                canvas.drawLine(touchX, 1 * density, touchX, getHeight() - 20 - 7 * density, paint);
                // Dot at the selected level's cumulative volume, on the same scale as the areas.
                float y = chartBottom - (vol / maxVolume * chartHeight);
                canvas.drawCircle(touchX, y, 3.5f * density, paint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLogger.INSTANCE.logError("doDrawCrossLine--- Exception", ex.toString());
        }
    }

    /**
     * 画卖方线
     */
    private void drawAsksArea(Canvas canvas, ArrayList<ArrayList<String>> items, int color) {
        // Draws the ask side as a staircase running rightward from the best ask. For each pair of
        // neighbouring levels it draws a horizontal line at the running volume to the next price,
        // then a vertical rise by the next level's volume. The same points build a closed path
        // that is filled at areaAlpha, and the best ask's price is labelled under the chart.
        Path path = new Path();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(areaAlpha);

        Paint linePaint = new Paint();
        float volume = 0;

        // Steps through neighbouring pairs, so n levels give at most n - 1 steps; the walk stops
        // after index asksVisibleCount.
        for (int i = 0; i < items.size() - 1; i++) {

            if (i > asksVisibleCount)
                break;
            try {
                ArrayList<String> item = items.get(i);
                float priceStart = Float.parseFloat(item.get(0));
                // Running total that includes level i and keeps growing across iterations, so each
                // step height is a cumulative depth.
                volume += Float.parseFloat(item.get(1));
                ArrayList<String> itemNext = items.get(i + 1);
                float priceEnd = Float.parseFloat(itemNext.get(0));
                float volumeNext = Float.parseFloat(itemNext.get(1));

                linePaint.setStrokeWidth(3);

                // Maps price to x with a 3 px inset on each side. Example: width 606, window 90 to
                // 110 and price 100 give 10 / 20 * 600 + 3 = 303.
                float currentX = (priceStart - minPrice) / (maxPrice - minPrice) * (getWidth() - 6) + 3;
                float currentY = chartBottom - (volume / maxVolume * chartHeight);

                // Here width and height are the x of the next level and the y after adding its
                // volume, not sizes.
                float width = (priceEnd - minPrice) / (maxPrice - minPrice) * (getWidth() - 6) + 3;
                float height = chartBottom - ((volume + volumeNext) / maxVolume * chartHeight);

                linePaint.setColor(color);
                canvas.drawLine(currentX, currentY, width, currentY, linePaint);
                canvas.drawLine(width, currentY, width, height, linePaint);

                // The first step opens the path on the baseline, 1 px below chartBottom, under the
                // best ask, then follows the step.
                if (i == 0) {
                    path.moveTo(currentX, chartBottom + 1);
                    path.lineTo(currentX, currentY);
                    path.lineTo(width, currentY);
                    path.lineTo(width, height);

                    textPaint.setTextSize(textSize);
                    textPaint.setColor(textColor);
                    if (typeface != null)
                        textPaint.setTypeface(typeface);
                    String priceString = currencySymbol + FormatUtils.INSTANCE.formatString(String.valueOf(priceStart), tickSize);

                    // The best-ask label sits on the price-label baseline, starting 4 * 8 *
                    // density to the right of the second level's x.
                    canvas.drawText(priceString, width + 4 * 8 * density, chartBottom + 8 * density + 20, textPaint);
                } else if (i == items.size() - 2 || i == asksVisibleCount) {
                    // Closing step: it finishes the staircase, drops to the baseline and runs back
                    // along it. close() then joins the point where the first step opened, so the
                    // whole outline is filled once.
                    path.lineTo(width, currentY);
                    path.lineTo(width, height);

                    path.lineTo(width, chartBottom + 1);
                    path.lineTo(currentX, chartBottom + 1);
                    path.close();

                    canvas.drawPath(path, paint);
                } else {
                    path.lineTo(width, currentY);
                    path.lineTo(width, height);
                }
            } catch (Exception ex) {
                // A malformed level is logged and skipped; the running volume may already include
                // it, and the loop moves on.
                AppLogger.INSTANCE.logError("DepthView", ex.toString());
            }
        }
    }

    /**
     * 画买方线
     */
    private void drawBidsArea(Canvas canvas, ArrayList<ArrayList<String>> items, int color) {
        // Draws the bid side the same way as the asks, except that bids fall in price, so the
        // staircase runs leftward from the best bid and the price label is set to its left.
        Path path = new Path();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(areaAlpha);

        float volume = 0;

        Paint linePaint = new Paint();

        // Same pairwise walk as for the asks; x values shrink as i grows because each next bid is
        // cheaper.
        for (int i = 0; i < items.size() - 1; i++) {
            if (i > bidsVisibleCount)
                break;
            try {
                ArrayList<String> item = items.get(i);
                float priceStart = Float.parseFloat(item.get(0));
                volume += Float.parseFloat(item.get(1));
                ArrayList<String> itemNext = items.get(i + 1);

                float priceEnd = Float.parseFloat(itemNext.get(0));
                float volumeNext = Float.parseFloat(itemNext.get(1));

                linePaint.setStrokeWidth(3);

                float currentX = (priceStart - minPrice) / (maxPrice - minPrice) * (getWidth() - 6) + 3;
                float currentY = chartBottom - (volume / maxVolume * chartHeight);

                float width = (priceEnd - minPrice) / (maxPrice - minPrice) * (getWidth() - 6) + 3;
                float height = chartBottom - ((volume + volumeNext) / maxVolume * chartHeight);

                linePaint.setColor(color);
                canvas.drawLine(currentX, currentY, width, currentY, linePaint);
                canvas.drawLine(width, currentY, width, height, linePaint);

                if (i == 0) {
                    path.moveTo(currentX, chartBottom + 1);
                    path.lineTo(currentX, currentY);
                    path.lineTo(width, currentY);
                    path.lineTo(width, height);

                    textPaint.setTextSize(textSize);
                    textPaint.setColor(textColor);
                    if (typeface != null)
                        textPaint.setTypeface(typeface);
                    String priceString = currencySymbol + FormatUtils.INSTANCE.formatString(String.valueOf(priceStart), tickSize);
                    float textWidth = textPaint.measureText(priceString);
                    // The right edge of the best-bid label sits 4 * 8 * density left of the second
                    // bid's x, measured with the same paint that draws it.
                    canvas.drawText(priceString, width - textWidth - 4 * 8 * density, chartBottom + 8 * density + 20, textPaint);

                } else if (i == items.size() - 1 || i == bidsVisibleCount) {
                    // Closing step: it finishes the staircase, drops to the baseline and runs
                    // back, so close() returns to the start under the best bid before the fill.
                    path.lineTo(width, currentY);
                    path.lineTo(width, height);

                    path.lineTo(width, chartBottom + 1);
                    path.lineTo(currentX, chartBottom + 1);
                    path.close();

                    canvas.drawPath(path, paint);

                } else {
                    path.lineTo(width, currentY);
                    path.lineTo(width, height);
                }

            } catch (Exception ex) {
                AppLogger.INSTANCE.logError("DepthView", ex.toString());
            }
        }

    }

    /**
     * Draws six volume labels up both edges, and the window's low and high prices at the bottom
     * corners.
     */
    private void drawAxisLabels(Canvas canvas) {


        float width = getWidth();


        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);

        Paint calendarLineBrush = new Paint();
        calendarLineBrush.setStrokeWidth(1);
        calendarLineBrush.setColor(defaultLongiLatitudeColor);
        if (typeface != null)
            paint.setTypeface(typeface);
        paint.setColor(textColor);

        // Copy of the label paint aligned right, so labels drawn at the right margin end there.
        Paint rightPaint = new Paint(paint);
        rightPaint.setTextAlign(Paint.Align.RIGHT);



        float left = 8 * density;
        float right = width - 8 * density;

        // Labels 0, 1/5 up to 5/5 of maxVolume. The bottom one is lifted 2 * density above
        // chartBottom, and the top one sits at textSize from the top so its text fits inside the
        // view.
        for (int i = 0; i < 6; i++) { //y axis
            double vol = 0;
            if (i == 0) {
                vol = 0;
            } else {
                vol = maxVolume / 5 * i;
            }
            String volStr = FormatUtils.INSTANCE.formatDouble(vol, minTrade);
            float y;
            if (i == 0) {
                y = chartBottom - (2 * density);
            } else if (i == 5) {
                y = textSize;
            } else {
                // The middle labels are evenly spaced: chartBottom 364 and density 2 give steps of
                // 363 / 5 = 72.6, so i = 2 lands at 218.8.
                y = chartBottom - (chartBottom - density / 2) / 5 * i;
            }
            canvas.drawText(volStr, left, y, paint);
            canvas.drawText(volStr, right, y, rightPaint);
        }

        //x axis
        float xAxisHeight = chartBottom + 8 * density + 20;
        // The window's ends as price labels, left-aligned at the left margin and right-aligned at
        // the right one, on the baseline that meets the view's bottom edge.
        canvas.drawText(currencySymbol + FormatUtils.INSTANCE.formatFloat(minPrice, tickSize), left, xAxisHeight, paint);
        canvas.drawText(currencySymbol + FormatUtils.INSTANCE.formatFloat(maxPrice, tickSize), right, xAxisHeight, rightPaint);

    }

    /**
     * Picks the price window and volume scale for the current data. It centres on the midpoint
     * between best bid and best ask and spans priceRangeRatio either side. It then clamps the
     * window to the data, stretches it for a one-sided book, and makes it symmetric around the
     * midpoint using the smaller gap. Last, it sums the volume of the levels inside the window on
     * each side, reading bids as descending and asks as ascending in price.
     */
    private void calculatePriceRange() {

        float gapNums;
        float avrgNum;

        // Best bid, or the last ask when there are no bids.
        float currentPrice = 0;
        if (stockData.getBids().size() > 0) {
            currentPrice = Float.parseFloat(stockData.getBids().get(0).get(0));
        } else if (stockData.getAsks().size() > 0) {
            currentPrice = Float.parseFloat(stockData.getAsks().get(stockData.getAsks().size() - 1).get(0));
        }

        // Best ask, or the last bid when there are no asks.
        float lastPrice = 0;
        if (stockData.getAsks().size() > 0) {
            lastPrice = Float.parseFloat(stockData.getAsks().get(0).get(0));
        } else if (stockData.getBids().size() > 0) {
            lastPrice = Float.parseFloat(stockData.getBids().get(stockData.getBids().size() - 1).get(0));
        }

        avrgNum = (currentPrice + lastPrice) / 2.0f;
        gapNums = avrgNum;

        // Example: mid 100.5 and ratio 0.1 give 90.45 to 110.55.
        minPrice = gapNums * (1 - priceRangeRatio);
        maxPrice = gapNums * (1 + priceRangeRatio);

        // The window never starts below the lowest bid or ends above the highest ask. With bids
        // 100 down to 95 and asks 101 to 103, the example becomes 95 to 103.
        if (stockData.getBids().size() > 0) {
            minPrice = minPrice < Float.parseFloat(stockData.getBids().get(stockData.getBids().size() - 1).get(0)) ?
                    Float.parseFloat(stockData.getBids().get(stockData.getBids().size() - 1).get(0)) : minPrice;
        }

        if (stockData.getAsks().size() > 0) {
            maxPrice = maxPrice > Float.parseFloat(stockData.getAsks().get(stockData.getAsks().size() - 1).get(0)) ?
                    Float.parseFloat(stockData.getAsks().get(stockData.getAsks().size() - 1).get(0)) : maxPrice;
        }

        // With no bids the low end moves down by the window's width; with no asks the high end
        // moves up by it.
        if (stockData.getBids().size() == 0) {
            minPrice = minPrice - (maxPrice - minPrice);
        } else if (stockData.getAsks().size() == 0) {
            maxPrice = maxPrice + (maxPrice - minPrice);
        }


        // Evens both sides on the smaller gap around the mid. Continuing the example, gaps of 5.5
        // and 2.5 move minPrice to 100.5 - 2.5 = 98, giving 98 to 103.
        float requiremntMinGap = Math.abs(gapNums - minPrice);
        float requiremntMaxGap = Math.abs(maxPrice - gapNums);
        if (requiremntMinGap <= requiremntMaxGap) {
            maxPrice = gapNums + requiremntMinGap;
        } else {
            minPrice = gapNums - requiremntMaxGap;
        }


        float totalBids = 0;
        float totalAsks = 0;
        maxVolume = 0;


        // Counts bids from the best down while they stay above minPrice, summing their volume; the
        // walk stops at the first level at or below it. In the example, 100 and 99 pass and 98
        // stops the loop, which leaves index 1.
        for (int i = 0; i < stockData.getBids().size(); i++) {
            if (Float.parseFloat(stockData.getBids().get(i).get(0)) > minPrice) {
                bidsVisibleCount = i;
                totalBids += Float.parseFloat(stockData.getBids().get(i).get(1));
            } else {
                break;
            }
        }

        // Same for asks below maxPrice: 101 and 102 pass, and 103 stops the loop.
        for (int i = 0; i < stockData.getAsks().size(); i++) {
            if (Float.parseFloat(stockData.getAsks().get(i).get(0)) < maxPrice) {
                asksVisibleCount = i;
                totalAsks += Float.parseFloat(stockData.getAsks().get(i).get(1));

            } else {
                break;
            }
        }

        // The y scale is the larger visible side total plus 10 percent headroom.
        maxVolume = totalBids >= totalAsks ? totalBids : totalAsks;
        maxVolume = maxVolume * 1.1f;
    }


    /**
     * Takes the new data by reference and ignores null; the lists are read again on every draw.
     */
    public void setDepthData(DepthData data) {
        if (data == null)
            return;
        stockData = data;

        // With both sides empty, the redraw is posted 100 ms later instead of right away.
        if (stockData.getBids().size() <= 0 && stockData.getAsks().size() <= 0) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postInvalidate();
                }
            }, 100);
            return;
        }

        postInvalidate();
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Works in two modes. While touchEnable (set by the long press) or isLandScape holds,
        // events drive the cross line or a pinch. Otherwise they arm the long press, detect quick
        // taps and run a gentler pinch. Any exception is printed and the event is reported as not
        // handled.
        try {
            if (touchEnable || isLandScape) {

                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Pinch step: spreading the fingers (scale above 1) lowers priceRangeRatio
                        // and narrows the window, and closing them widens it.
                        if (this.touchMode == 1) {
                            float newDist = getFingerDistance(event);
                            float scale = newDist / lastPinchDistance;
                            float ratioDiff = Math.abs(newDist - lastPinchDistance);

                            // Example: at density 2, fingers moving 30 px apart cut the ratio by
                            // 30 / 2 / 10 * 0.01 = 0.015.
                            if (scale > 1) {
                                priceRangeRatio = priceRangeRatio - (ratioDiff / density / 10f) * 0.01f;
                            } else if (scale < 1) {
                                priceRangeRatio = priceRangeRatio + (ratioDiff / density / 10f) * 0.01f;
                            }
                            lastPinchDistance = getFingerDistance(event);
                            postInvalidate();
                        } else if (this.touchMode == 3) {
                            this.touchX = event.getX();
                            touchY = event.getY();
                            if (this.touchX < 2 || this.touchX > this.getWidth() - 2) {
                                return false;
                            }
                            crossLineVisible = true;
                            postInvalidate();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        // A lift, outside or cancel ends the gesture. The cross line is hidden,
                        // the listeners are told of the end and of a null selection, and the next
                        // touch returns to the idle branch.
                        this.touchMode = 0;
                        crossLineVisible = false;
                        if (onMoveListener != null)
                            onMoveListener.onMoveEnd();
                        updateSelectedDepth(null, false);
                        touchEnable = false;
                        postInvalidate();
                        break;
                }
            } else {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_MOVE:

                        // Moving more than 15 px from the down point on either axis cancels the
                        // pending long press.
                        if (Math.abs(touchX - event.getX()) > 15 || Math.abs(touchY - event.getY()) > 15) {
                            longPressHandler.removeMessages(0);
                        }
                        if (this.touchMode == 1) {
                            float newDist = getFingerDistance(event);
                            float scale = newDist / lastPinchDistance;
                            float ratioDiff = Math.abs(newDist - lastPinchDistance);

                            if (scale > 1) {
                                // Fifteen times slower than the other branch: 30 px at density 2
                                // changes the ratio by 30 / 2 / 150 * 0.01 = 0.001.
                                priceRangeRatio = priceRangeRatio - (ratioDiff / density / 150f) * 0.01f;
                            } else if (scale < 1) {
                                priceRangeRatio = priceRangeRatio + (ratioDiff / density / 150f) * 0.01f;
                            }

                            // Narrowing stops at a half-width of 5 percent of the mid price.
                            if (priceRangeRatio <= 0.05f) {
                                priceRangeRatio = 0.05f;
                            }
                            postInvalidate();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Records when and where the finger went down; touches within 2 px of
                        // either edge are not taken.
                        touchDownTime = System.currentTimeMillis();
                        this.touchX = event.getX();
                        touchY = event.getY();
                        if (this.touchX < 2 || this.touchX > this.getWidth() - 2) {
                            return false;
                        }
                        // Arms the long press for 200 ms and returns true so the view keeps
                        // receiving this gesture's events.
                        longPressHandler.sendEmptyMessageDelayed(0, 200);
                        this.touchMode = 3;
                        return true;

                    case MotionEvent.ACTION_UP: {
                        if (onKLineTouchDisableListener != null) {
                            // A lift within 100 ms of the down counts as a tap and notifies the
                            // inherited onKLineTouchDisableListener.
                            if (System.currentTimeMillis() - 100 <= touchDownTime) {
                                onKLineTouchDisableListener.onChanged();
                            }
                        }
                        // Cancels any pending long press; a finished pinch also clears the cross
                        // line and the selection.
                        longPressHandler.removeMessages(0);
                        touchEnable = false;
                        if (this.touchMode == 1) {
                            this.touchMode = 0;
                            crossLineVisible = false;
                            if (onMoveListener != null)
                                onMoveListener.onMoveEnd();
                            updateSelectedDepth(null, false);
                            touchEnable = false;
                            postInvalidate();
                        }
                    }
                    break;

                    case MotionEvent.ACTION_CANCEL:
                        // Cancel only drops the pending long press.
                        longPressHandler.removeMessages(0);
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger switches to pinch, cancels the long press and stores the
                        // starting spacing for the first pinch step.
                        this.touchMode = 1;
                        longPressHandler.removeMessages(0);
                        lastPinchDistance = getFingerDistance(event);
                        this.touchMode = 1;
                        break;
                }
                return true;
            }
            return true;

        } catch (Exception ex) {
            // Any failure, such as reading a second pointer that is no longer present, is printed
            // and the event is reported as unhandled.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Sets density to DensityUtil.dp(context, 1), the multiplier the drawing code applies to its
     * spacing. It then sets text size, stroke width, green bid and red ask area colours, and a
     * white cross line from resources.
     */
    protected void initDimens(Context context) {
        density = DensityUtil.dp(context, 1);
        context.getResources().getColor(R.color.bg_black);

        defaultTextSize = DensityUtil.sp(context, 11);
        DensityUtil.sp(context, 1);
        textSize = DensityUtil.sp(context, 9);
        DensityUtil.sp(context, 11);

        DensityUtil.sp(context, 11);
        getResources().getColor(R.color.white);
        DensityUtil.dp(context, 0.7f);
        strokeWidth = DensityUtil.dp(context, 1);
        bidsAreaColor = getContext().getResources().getColor(R.color.green_400);
        asksAreaColor = getContext().getResources().getColor(R.color.red_500);

        DensityUtil.dp(context, 5);
        DensityUtil.dp(context, 12.5f);

        DensityUtil.dp(context, 0);
        crossLineColor = getContext().getResources().getColor(R.color.white);

    }


    public double getClosed() {
        return closed;
    }

    public void setClosed(double closed) {
        this.closed = closed;
    }

    /**
     * onMove receives the selected level's list (price at 0, volume at 1) on each cross-line draw.
     * onMoveEnd fires when the gesture ends, or when a pinch is lifted.
     */
    public interface OnMoveListener {
        void onMoveEnd();

        void onMove(ArrayList<String> list);
    }

    public int getTickSize() {
        return tickSize;
    }

    public void setTickSize(int tickSize) {
        this.tickSize = tickSize;
    }

    public int getMinTrade() {
        return minTrade;
    }

    public void setMinTrade(int minTrade) {
        this.minTrade = minTrade;
    }

    public OnMoveListener getOnMoveListener() {
        return onMoveListener;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }


    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }


    /**
     * Returns the long-press handler instead of the one View would supply, so callers of
     * getHandler post to it.
     */
    @Override
    public Handler getHandler() {
        return longPressHandler;
    }


    public void setDepthSelectedListener(@Nullable DepthListener depthSelectedListener) {
        this.depthSelectedListener = depthSelectedListener;
    }


    /**
     * Builds a DepthSelectedInfo from price, volume and side when the list has at least two
     * entries, and null otherwise.
     */
    private void updateSelectedDepth(@Nullable List<String> targetItem, boolean isBuy) {
        DepthSelectedInfo newSelected =
                targetItem != null && targetItem.size() >= 2 ?
                        new DepthSelectedInfo(targetItem.get(0), targetItem.get(1), isBuy) : null;
        // Notifies when there was no previous selection, or when the new one is not equal to it by
        // equals.
        if (selectedDepthItem == null || !selectedDepthItem.equals(newSelected)) {
            if (depthSelectedListener != null) {
                depthSelectedListener.onDepthUpdated(newSelected);
            }
        }
        selectedDepthItem = newSelected;
    }

    public DepthData getStockData() {
        return stockData;
    }

    /**
     * Alpha for the filled areas, passed to Paint.setAlpha, which takes 0 to 255.
     */
    public int getAreaAlph() {
        return areaAlpha;
    }

    public void setAreaAlph(int areaAlph) {
        this.areaAlpha = areaAlph;
    }

    public int getBidsAreaColor() {
        return bidsAreaColor;
    }

    public void setBidsAreaColor(int color) {
        bidsAreaColor = color;
    }

    public int getAsksAreaColor() {
        return asksAreaColor;
    }

    public void setAsksAreaColor(int color) {
        asksAreaColor = color;
    }

    /**
     * True routes all touches through the cross-line branch without waiting for a long press.
     */
    public void setIsLandScape(boolean flag) {
        isLandScape = flag;
    }

}
