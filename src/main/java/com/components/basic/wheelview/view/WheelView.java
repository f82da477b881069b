package com.components.basic.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.ui.wheel.adapter.WheelAdapter;
import app.ui.wheel.gesture.FlingGestureListener;
import app.ui.wheel.gesture.OnItemSelectedListener;
import app.ui.wheel.scroll.FlingScrollTask;
import app.ui.wheel.scroll.SettleScrollTask;
import app.ui.wheel.scroll.WheelMessageHandler;

/**
 * Vertical picker wheel. The selected item sits on the centre row between two divider lines.
 * Scrolling is kept as one offset, {@link #totalScrollY} pixels from {@link #initPosition}; the
 * scroll tasks in app.ui.wheel.scroll move it on a timer thread and post redraws and the final
 * selection to {@link #handler} on the UI thread.
 */
public class WheelView extends View {

    public enum ACTION {
        /** tap on a row above or below the centre */
        CLICK,
        /** release after a fling, or a fling that slowed down */
        FLING,
        /** release after a drag */
        DAGGLE
    }

    private static final int VISIBLE_ITEMS = 7;
    /** a row is this many times the text size */
    private static final float ROW_HEIGHT_FACTOR = 2.5f;
    private static final long FLING_PERIOD_MS = 5;
    private static final long SETTLE_PERIOD_MS = 10;

    /** one timer thread for every wheel, as only the wheel being touched scrolls */
    private static final ScheduledExecutorService EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "wheel-scroll");
                t.setDaemon(true);
                return t;
            });

    /** Created with the view, on the UI thread. */
    public final Handler handler;
    /** Pixels scrolled from initPosition; positive moves towards later items. */
    public volatile float totalScrollY;
    public float itemHeight;
    /** Item on the centre row when totalScrollY is 0. */
    public int initPosition;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean loop = true;
    private int gravity = Gravity.CENTER;
    private int disableAlpha = 80;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private volatile ScheduledFuture<?> future;

    private float previousY;
    private float downY;
    private float clickOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelMessageHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(0xFF1E2329);
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(0xFF929AA5);
        paintDivider.setColor(0xFFE6E8EA);
        paintDivider.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        remeasureItemHeight();
    }

    private void remeasureItemHeight() {
        itemHeight = paintCenter.getTextSize() * ROW_HEIGHT_FACTOR;
    }

    public final void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // keeps the selection where the new list allows it (a shorter month keeps the day in range)
        if (count > 0 && !loop) {
            initPosition = getCurrentItem();
            totalScrollY = 0;
        }
        invalidate();
    }

    public final WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public final boolean isLoop() {
        return loop;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public final void setTypeface(Typeface typeface) {
        paintCenter.setTypeface(typeface);
        paintOuter.setTypeface(typeface);
        invalidate();
    }

    /** Alpha (0..255) of items the adapter reports as disabled. */
    public final void setDisableAlpha(int disableAlpha) {
        this.disableAlpha = disableAlpha;
        invalidate();
    }

    /** The item on the centre row: initPosition plus the whole rows scrolled, rounded. */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (loop) {
            return mod(index, count);
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public final void setCurrentItem(int currentItem) {
        cancelFuture();
        int count = getItemsCount();
        initPosition = count == 0 ? currentItem : Math.max(0, Math.min(count - 1, currentItem));
        totalScrollY = 0;
        invalidate();
    }

    /** Whether the adapter enables the selected item; null without an adapter. */
    public final Boolean getCurrentEnabled() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        return adapter.isEnabled(getCurrentItem());
    }

    public final void fling(float velocityY) {
        cancelFuture();
        future = EXECUTOR.scheduleWithFixedDelay(new FlingScrollTask(this, velocityY), 0,
                FLING_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    /** Scrolls to the nearest whole row (or to the tapped row for CLICK), then selects. */
    public final void smoothScroll(ACTION action) {
        cancelFuture();
        float offset;
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float rest = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
            offset = rest > itemHeight / 2f ? itemHeight - rest : -rest;
        } else {
            offset = clickOffset;
        }
        future = EXECUTOR.scheduleWithFixedDelay(new SettleScrollTask(this, (int) offset), 0,
                SETTLE_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public final void cancelFuture() {
        ScheduledFuture<?> f = future;
        if (f != null && !f.isCancelled()) {
            f.cancel(false);
            future = null;
        }
    }

    /** Called on the UI thread once a scroll has settled. */
    public final void onItemSelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paintDivider);
        if (count == 0) {
            return;
        }
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float frac = totalScrollY - steps * itemHeight;
        int half = (int) Math.ceil(getHeight() / itemHeight / 2f) + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + steps + k;
            if (loop) {
                index = mod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + k * itemHeight - frac;
            boolean onCentre = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            Paint paint = onCentre ? paintCenter : paintOuter;
            paint.setAlpha(adapter.isEnabled(index) ? 255 : disableAlpha);
            Object item = adapter.getItem(index);
            String text = item == null ? "" : item.toString();
            float textWidth = paint.measureText(text);
            float x;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    x = getPaddingLeft();
                    break;
                case Gravity.RIGHT:
                    x = getWidth() - getPaddingRight() - textWidth;
                    break;
                default:
                    x = (getWidth() - textWidth) / 2f;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, x, rowCenter - (fm.ascent + fm.descent) / 2f, paint);
            paint.setAlpha(255);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getY();
                downY = previousY;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getY();
                previousY = event.getY();
                totalScrollY = clampToEnds(totalScrollY + dy);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                if (!flung) {
                    if (Math.abs(event.getY() - downY) < touchSlop) {
                        int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        float target = clampToEnds((Math.round(totalScrollY / itemHeight) + rows) * itemHeight);
                        clickOffset = target - totalScrollY;
                        smoothScroll(ACTION.CLICK);
                    } else {
                        smoothScroll(ACTION.DAGGLE);
                    }
                }
                break;
        }
        return true;
    }

    /** A wheel that does not loop stops at its first and last item. */
    private float clampToEnds(float scrollY) {
        if (loop) {
            return scrollY;
        }
        float top = -initPosition * itemHeight;
        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
        return Math.max(top, Math.min(bottom, scrollY));
    }

    private static int mod(int index, int count) {
        return ((index % count) + count) % count;
    }
}
