/*
 * Starts JoinCardActivity with the card status attached under the extra key "bundle_card_status".
 */
package com.binance.card.internal.module;

import android.app.Activity;
import android.content.Intent;

import com.binance.card.api.CardJoinNavigator;
import com.binance.card.api.CardStateBean;
import com.binance.card.internal.activity.JoinCardActivity;

/**
 * CardJoinNavigator 的实现，封装「跳转到卡片加入页」。
 */
public final class JoinCardNavigator implements CardJoinNavigator {

    @Override
    public void openJoinCard(Activity activity, CardStateBean cardStatus) {
        Intent intent = new Intent(activity, JoinCardActivity.class);
        intent.putExtra("bundle_card_status", cardStatus);
        // A null activity starts nothing, so the built intent is dropped; the status itself may be
        // null.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }
}
