/*
 * Single shared LottieImageLoader; the private constructor leaves DEFAULT as the only instance.
 */
package com.binance.dev.base.animation;

import com.binance.dev.base.animation.lottie.LottieImageLoader;

/**
 * 默认动画资源提供者
 * 全局复用的默认实例
 */
public final class DefaultAnimationProvider extends LottieImageLoader {
    public static final DefaultAnimationProvider DEFAULT = new DefaultAnimationProvider();

    private DefaultAnimationProvider() {

    }
}
