/*
 * Draws a scanner viewfinder: four L-shaped corner marks at the padded content box and a one-pixel
 * horizontal scan line placed by a fractional offset. onMeasure computes the box and the scan
 * line's horizontal span. onDraw draws the corners, then sets the line's vertical position from
 * horLineOffset, so changing the offset moves the line on the next draw.
 */
package com.binance.dev.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.binance.dev.base.R;

public class QrViewFinder extends View {

    private final int borderColor = Color.parseColor("#fff0b90b");
    private Paint paint;
    private int left, top, right, bottom;
    private int borderWidth = 5;
    private int borderLength = 20;
    private Rect scanLineRect;
    private float horLineOffset = 0.5f;  // hor line interpolation range 0.0~1.0

    public QrViewFinder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        paint = new Paint();
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        borderWidth = context.getResources().getDimensionPixelOffset(R.dimen.rect_border_width);
        // Corner arm length in pixels, read from resources and used by every corner line in
        // onDraw.
        borderLength = context.getResources().getDimensionPixelOffset(R.dimen.rect_border_length);
        scanLineRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // top left
        canvas.drawLine(left, top, left, top + borderLength, paint);
        canvas.drawLine(left, top, left + borderLength, top, paint);
        // top right
        canvas.drawLine(right, top, right, top + borderLength, paint);
        canvas.drawLine(right, top, right - borderLength, top, paint);
        // bottom left
        canvas.drawLine(left, bottom, left, bottom - borderLength, paint);
        canvas.drawLine(left, bottom, left + borderLength, bottom, paint);
        // bottom right
        canvas.drawLine(right, bottom, right, bottom - borderLength, paint);
        canvas.drawLine(right, bottom, right - borderLength, bottom, paint);
        // scan line
        scanLineRect.top = (int) (top + (bottom - top) * horLineOffset);
        scanLineRect.bottom = (int) (top + (bottom - top) * horLineOffset) + 1;
        canvas.drawRect(scanLineRect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Start and end padding set the box's left and right edges.
        left = getPaddingStart();
        top = getPaddingTop();
        right = getMeasuredWidth() - getPaddingEnd();
        bottom = getMeasuredHeight() - getPaddingBottom();
        // Only the horizontal span is fixed here; onDraw sets top and bottom on every draw.
        scanLineRect.left = left;
        scanLineRect.right = right;
    }

    public void setHorLineOffset(float offset) {
        horLineOffset = offset;
    }
}
