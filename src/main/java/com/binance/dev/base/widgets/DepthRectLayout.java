/*
 * Lays out children like a RelativeLayout and paints a filled, rounded bar behind them whose
 * length is a percentage of the padded content width. onMeasure fixes the bar's vertical extent
 * and both edges. dispatchDraw then moves one edge for the current progress before the children
 * draw, so the bar sits underneath them. With reserve set the bar grows from the left padding
 * edge, otherwise from the right. Color and direction come from XML attributes or the setters.
 */
package com.binance.dev.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.binance.dev.base.R;
import com.binance.dev.base.util.DensityUtil;

public class DepthRectLayout extends RelativeLayout {

    private int rectColor = 0;
    private boolean reserve = false;
    private int progress = 0;
    private final RectF rect;
    private final Paint paint;
    /**
     * Width between left and right padding, recomputed on each measure; the progress fraction
     * scales it.
     */
    private int contentWidth;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Zero or negative progress draws no bar; setProgress caps only the upper end at 100.
        if (progress > 0) {
            canvas.save();
            int radius = DensityUtil.dp(getContext(), 3f);
            if (reserve) { // left edge
                // Example: progress 40 and contentWidth 200 give right = paddingLeft + 80.
                double right = getPaddingLeft() + progress / 100f * contentWidth;
                rect.right = (int) right;
                canvas.drawRoundRect(rect, radius, radius, paint);
            } else {    // right edge
                // Example: progress 40 and contentWidth 200 give left = paddingLeft + 200 - 80 = paddingLeft + 120.
                double left = getPaddingLeft() + contentWidth - progress / 100f * contentWidth;
                rect.left = (int) left;
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        rect.left = getPaddingLeft();
        if (getContext() != null) {
            // Top sits halfway into the top padding plus 1 dp, bottom halfway into the bottom
            // padding; a top padding of 20 gives top 10 plus 1 dp.
            rect.top = (getPaddingTop() / 2) + DensityUtil.dp(getContext(), 1f);
        } else {
            rect.top = getPaddingTop() / 2;
        }
        rect.right = getMeasuredWidth() - getPaddingRight();
        rect.bottom = getMeasuredHeight() - getPaddingBottom() / 2;

    }

    public DepthRectLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepthRectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DepthRectLayout);
            if (array.hasValue(R.styleable.DepthRectLayout_dl_color)) {
                rectColor = array.getColor(R.styleable.DepthRectLayout_dl_color, 0);
            }
            if (array.hasValue(R.styleable.DepthRectLayout_dl_reserve)) {
                reserve = array.getBoolean(R.styleable.DepthRectLayout_dl_reserve, false);
            }
            array.recycle();
        }
        // The rect and paint are built after the attributes are read, so the paint starts with the
        // XML color, or 0 when none is set.
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rectColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(int progress) {
        // Values above 100 become 100; the stored value takes effect on the next draw.
        this.progress = Math.min(progress, 100);
    }

    public void setRectColor(int color) {
        rectColor = color;
        if (paint != null) {
            paint.setColor(color);
        }
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }
}
