package com.binance.dev.base.animation.lottie;

import android.widget.ImageView;

/**
 * 动画加载器抽象类
 */
public abstract class AnimationLoader {
    /**
     * 应用动画资源
     */
    public abstract void applyAnimation(ImageView imgView, AnimationResource animationResource);

    /**
     * 清除动画
     */
    public abstract void clearAnimation(ImageView imgView, AnimationResource animationResource);
}
