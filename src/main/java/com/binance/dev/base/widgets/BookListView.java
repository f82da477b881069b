/*
 * A RecyclerView that calls one optional listener whenever a touch gesture begins. The listener is
 * held in a single field set through setmBookListOnTouchListener, and onTouchEvent invokes it only
 * for ACTION_DOWN. The event then goes on to RecyclerView's own handling, so scrolling behaves as
 * before.
 */
package com.binance.dev.base.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BookListView extends RecyclerView {

    private OnBookListTouchListener touchListener;

    public BookListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OnBookListTouchListener getmBookListOnTouchListener() {
        return touchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onTouch();
        }
        return super.onTouchEvent(e);
    }

    public void setmBookListOnTouchListener(OnBookListTouchListener listener) {
        touchListener = listener;
    }

    public interface OnBookListTouchListener {
        void onTouch();
    }
}
