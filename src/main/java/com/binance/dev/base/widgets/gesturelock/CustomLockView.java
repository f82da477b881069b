package com.binance.dev.base.widgets.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.binance.dev.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 pattern lock. The finger joins dots; on release the joined indexes (0..8, row by row)
 * are reported. A pattern needs at least {@link #MIN_POINTS} dots.
 * <ul>
 * <li>status 0 (draw): the first pattern is kept; a second one that matches it completes, one
 * that differs is reported as wrong.</li>
 * <li>status 1 (check): the pattern is compared with the one set by {@link #setSavedIndexes}; a wrong
 * one is reported and uses up one of the remaining attempts ({@link #getErrorTimes}).</li>
 * </ul>
 */
public class CustomLockView extends View {

    public static final int MIN_POINTS = 4;

    /** Callbacks of a finished pattern; implement the ones needed. */
    public interface LockCompleteListener {
        /** Too few dots joined. */
        default void onError(String msg) {
        }

        /** Every pattern long enough, before it is checked. */
        default void onIndexes(int[] indexs) {
        }

        /** The pattern is accepted (matches, or confirms the first draw). */
        default void onPatternComplete(int[] indexs) {
        }

        /** The pattern does not match. */
        default void onWrongPattern() {
        }

        /** A check finished without a match (after onWrongPattern). */
        default void onComplete() {
        }
    }

    private final List<GesturePoint> points = new ArrayList<>();
    private final List<GesturePoint> path = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LockCompleteListener listener;
    private int[] mSavedIndexes;
    private int errorTimes;
    private int status;
    private boolean show = true;
    private float dotRadius;
    private float touchX;
    private float touchY;
    private boolean drawing;

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.LTGRAY);
        linePaint.setColor(Color.YELLOW);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setSavedIndexes(int[] indexes) {
        mSavedIndexes = indexes;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Whether the joined dots and lines stay visible while drawing. */
    public void setShow(boolean show) {
        this.show = show;
    }

    public void setOnCompleteListener(LockCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        points.clear();
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        dotRadius = cell / 6;
        for (int i = 0; i < 9; i++) {
            points.add(new GesturePoint(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (GesturePoint p : points) {
            dotPaint.setColor(show && p.selected ? Color.YELLOW : Color.LTGRAY);
            canvas.drawCircle(p.x, p.y, dotRadius, dotPaint);
        }
        if (!show) {
            return;
        }
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(path.get(i - 1).x, path.get(i - 1).y, path.get(i).x, path.get(i).y, linePaint);
        }
        if (drawing && !path.isEmpty()) {
            GesturePoint last = path.get(path.size() - 1);
            canvas.drawLine(last.x, last.y, touchX, touchY, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                drawing = true;
                select(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                select(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                finishPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void select(float x, float y) {
        for (GesturePoint p : points) {
            if (!p.selected && GestureUtils.isInCircle(x, y, dotRadius * 1.5f, p.x, p.y)) {
                p.selected = true;
                path.add(p);
            }
        }
    }

    private void reset() {
        for (GesturePoint p : points) {
            p.selected = false;
        }
        path.clear();
    }

    /** Reports the joined pattern to the listener, following the current status. */
    void finishPattern() {
        if (path.isEmpty()) {
            return;
        }
        int[] indexs = new int[path.size()];
        for (int i = 0; i < indexs.length; i++) {
            indexs[i] = path.get(i).index;
        }
        reset();
        onPattern(indexs);
    }

    void onPattern(int[] indexs) {
        if (listener == null) {
            return;
        }
        if (indexs.length < MIN_POINTS) {
            listener.onError(getResources().getString(R.string.gesture_too_few_points, MIN_POINTS));
            return;
        }
        listener.onIndexes(indexs);
        if (status == 0 && (mSavedIndexes == null || mSavedIndexes.length == 0)) {
            // first draw of a new pattern: kept for the confirmation draw
            mSavedIndexes = indexs;
            listener.onPatternComplete(indexs);
        } else if (Arrays.equals(mSavedIndexes, indexs)) {
            listener.onPatternComplete(indexs);
        } else {
            listener.onWrongPattern();
            if (status != 0) {
                listener.onComplete();
                if (errorTimes > 0) {
                    errorTimes--;
                }
            }
        }
    }
}
