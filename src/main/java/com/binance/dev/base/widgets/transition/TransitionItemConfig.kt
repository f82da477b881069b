/*
 * Describes one step of a multi-step status timeline. A sealed base holds the level number, a
 * status code, the icon background, the status text colour, and a title and tip with their
 * colours. Each of the four subclasses fixes the status code and supplies default drawables and
 * colours for its state. UserKYCTransitionItemView.bind reads these fields to draw one row.
 */
package com.binance.dev.base.widgets.transition

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.binance.dev.base.R

/**
 * Colour and drawable fields hold Android resource ids. When statusIconBg or statusTextColorRes is
 * null, the view keeps whatever background or text colour it already has.
 */
sealed class TransitionItemConfig(
    val level: Int,
    // 0 done, 1 processing, 2 pending, 3 failed
    val status: Int,
    @DrawableRes val statusIconBg: Int?,
    @ColorRes val statusTextColorRes: Int?,
    @ColorRes val titleColorRes: Int = R.color.grey_0,
    val title: String,
    @ColorRes val tipColorRes: Int = R.color.grey_200,
    val tip: String?
) {
    /**
     * Only this subclass defaults level to 0 and leaves statusTextColorRes null. Because status 0
     * shows no number, the level is never drawn for a done item.
     */
    class DoneItemConfig(
        level: Int = 0,
        title: String,
        tip: String? = null,
        @DrawableRes statusIconBg: Int? = R.drawable.user_kyc_transition_done,
        @ColorRes statusTextColorRes: Int? = null
    ) : TransitionItemConfig(level, 0, statusIconBg, statusTextColorRes, title = title, tip = tip)

    class FailedItemConfig(
        level: Int,
        title: String,
        tip: String,
        @DrawableRes statusIconBg: Int? = R.drawable.circle_red_400,
        @ColorRes statusTextColorRes: Int? = R.color.red_400,
        @ColorRes tipColorRes: Int = R.color.red_400
    ) : TransitionItemConfig(
        level, 3, statusIconBg, statusTextColorRes,
        title = title, tipColorRes = tipColorRes, tip = tip
    )

    class PendingItemConfig(
        level: Int,
        title: String,
        tip: String? = null,
        @DrawableRes statusIconBg: Int? = R.drawable.circle_grey_500,
        @ColorRes statusTextColorRes: Int? = R.color.grey_500
    ) : TransitionItemConfig(
        level, 2, statusIconBg, statusTextColorRes,
        title = title, tip = tip
    )

    class ProcessingItemConfig(
        level: Int,
        title: String,
        tip: String,
        @DrawableRes statusIconBg: Int? = R.drawable.circle_yellow_200,
        @ColorRes statusTextColorRes: Int? = R.color.yellow_200
    ) : TransitionItemConfig(
        level, 1, statusIconBg, statusTextColorRes,
        title = title, tip = tip
    )
}
