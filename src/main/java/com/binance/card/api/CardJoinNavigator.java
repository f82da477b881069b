/*
 * Declares the entry point for opening the join-card screen, plus a helper that supplies the
 * default card status.
 */
package com.binance.card.api;

import android.app.Activity;

/**
 * 提供“打开加入卡片页”的入口。
 */
public interface CardJoinNavigator {

    /**
     * 打开加入卡片页面。
     *
     * @param activity 当前页面上下文（用于 startActivity）
     * @param cardStatus 卡片状态（可为 null）
     */
    void openJoinCard(Activity activity, CardStateBean cardStatus);

    final class CardJoinNavigatorDefaults {
        /** 处理默认参数：未显式传入 cardStatus 时使用 null */
        public static void openJoinCardWithDefaults(CardJoinNavigator cardJoinNavigator, Activity activity, CardStateBean cardStatusBean, int i, Object obj) {
            // The helper only handles plain calls: a non-null trailing object throws at once.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: jumpToJoinCardActivity");
            }
            // Bit 2 of the mask marks cardStatus as omitted. For example, i = 2 passes null, and i
            // = 0 passes the given bean.
            cardJoinNavigator.openJoinCard(activity, (i & 2) != 0 ? null : cardStatusBean);
        }
    }
}
