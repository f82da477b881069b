package com.components.basic.pulltorefresh;

import android.view.View;

/**
 * Pull allowed only while the content cannot scroll further up; subclasses start the refresh.
 */
public abstract class PtrClassicDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
