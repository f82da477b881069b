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
     * 应用循环动画
     */
    public abstract void applyLoopAnimation(ImageView imgView, AnimationResource animationResource);
}
