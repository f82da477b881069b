/*
 * Touches first pass through onInterceptTouchEvent, which only watches until startsPull accepts a
 * downward drag. From then on onTouchEvent turns finger movement into offset through moveTo. On
 * release, release picks the open or closed position, and animateTo drives that same moveTo.
 * offset is the shared state: onLayout places the children from it, and moveTo shifts them
 * directly, so a pull needs no layout pass.
 */
package com.components.basic.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container. It holds one content view, and optionally a header above it (the
 * first of two children, or one set with setHeaderView). Dragging down while the PtrHandler
 * allows it moves the content down at a resistance; released past the refresh line (the header
 * height, or 64dp without a header) the layout stays open at that line and calls
 * onRefreshBegin, until refreshComplete() closes it.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Finger travel is divided by this: a 170 px drag moves the content 100 px.
     */
    private static final float RESISTANCE = 1.7f;
    private static final long DURATION_MS = 200;

    private View header;
    private View content;
    private PtrHandler ptrHandler;

    /** How far the content is pulled down, in px. */
    private int offset;
    /**
     * Set when a release passes the refresh line and cleared only by refreshComplete. While it is
     * set, startsPull refuses a new pull, and a release returns to the line instead of 0.
     */
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastY;
    private final int touchSlop;
    private final int defaultRefreshLine;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp in px for this display, e.g. 192 px at density 3.
        defaultRefreshLine = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
    }

    public PtrHandler getPtrHandler() {
        return ptrHandler;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * The header is assigned before addView, so onViewAdded recognises it and does not take it as
     * content. Index 0 draws it beneath the content.
     */
    public void setHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        addView(headerView, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Ends a refresh: the content goes back to the top. */
    public void refreshComplete() {
        refreshing = false;
        animateTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children are taken as header and content.
        if (getChildCount() >= 2) {
            header = getChildAt(0);
            content = getChildAt(1);
        } else if (getChildCount() == 1) {
            content = getChildAt(0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // During inflation the first child lands here, and onFinishInflate reassigns later.
        // Afterwards a child added while no content is set becomes the content, and an existing
        // content is never replaced.
        if (child != header && content == null) {
            content = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        }
    }

    private int refreshLine() {
        // A header not yet measured (height 0) falls back to the 64dp line, so a pull still has a
        // threshold.
        return header != null && header.getMeasuredHeight() > 0 ? header.getMeasuredHeight() : defaultRefreshLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (header != null) {
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int h = header.getMeasuredHeight();
            // The header's bottom meets the top line, e.g. a 150 px header at offset 0 spans -150
            // to 0 and stays out of view.
            header.layout(left + lp.leftMargin, top - h, left + lp.leftMargin + header.getMeasuredWidth(), top);
        }
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int ct = top + lp.topMargin;
            content.layout(left + lp.leftMargin, ct, left + lp.leftMargin + content.getMeasuredWidth(),
                    ct + content.getMeasuredHeight());
        }
    }

    private boolean startsPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        // A pull needs a downward move beyond touch slop that is more vertical than horizontal.
        // With slop 24, dy 30 with dx 10 passes, but dy 30 with dx 40 fails.
        return !refreshing && dy > touchSlop && Math.abs(dy) > Math.abs(dx) && content != null
                && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, content, header);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsPull(ev)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                // Once this returns true, the rest of the gesture comes here, and the content gets
                // ACTION_CANCEL.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // The gesture is claimed only when a handler exists; otherwise it goes back up to
                // the parent.
                return ptrHandler != null;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsPull(ev)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    float delta = (ev.getY() - lastY) / RESISTANCE;
                    lastY = ev.getY();
                    // Clamped at 0, so pushing back up never lifts the content above its rest
                    // position. For example, offset 50 with an upward move of 170 px gives
                    // round(50 - 100), clamped to 0.
                    moveTo(Math.max(0, Math.round(offset + delta)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Reached only while dragging, which startsPull allows only with a handler, so ptrHandler is
     * non-null here. With a 150 px line, offset 180 opens and holds at 150, and offset 120 closes
     * to 0.
     */
    private void release() {
        int line = refreshLine();
        if (offset >= line && !refreshing) {
            refreshing = true;
            animateTo(line);
            ptrHandler.onRefreshBegin(this);
        } else {
            animateTo(refreshing ? line : 0);
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling first keeps an old animation from fighting the new one; an unchanged offset
        // needs no animator.
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void moveTo(int newOffset) {
        // Works in deltas because offsetTopAndBottom moves children from where they are now, which
        // keeps them in step with offset.
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        offset = newOffset;
        if (header != null) {
            header.offsetTopAndBottom(delta);
        }
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
