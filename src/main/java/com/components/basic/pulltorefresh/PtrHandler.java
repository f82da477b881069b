package com.components.basic.pulltorefresh;

import android.view.View;

/**
 * Decides when a PtrFrameLayout may be pulled and starts the refresh once it is released past
 * the refresh line.
 */
public interface PtrHandler {

    /**
     * Asked when a downward drag starts; false leaves the touch to the content (e.g. a list that
     * is not scrolled to its top).
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The layout now holds its header open; call frame.refreshComplete() when done. */
    void onRefreshBegin(PtrFrameLayout frame);
}
