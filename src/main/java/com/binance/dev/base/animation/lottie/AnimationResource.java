/*
 * Value wrapper around a raw resource id; equality, hash and text form all derive from that id
 * alone.
 */
package com.binance.dev.base.animation.lottie;

import androidx.annotation.RawRes;

public final class AnimationResource {
    @RawRes
    private int resId;

    public AnimationResource(@RawRes int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return resId;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise only another AnimationResource with the
        // same resId is equal, so null or any other type gives false.
        if (this != obj) {
            if (obj instanceof AnimationResource) {
                AnimationResource animationResourse = (AnimationResource) obj;
                if (resId == animationResourse.resId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal instances share a hash code.
        return resId;
    }

    @Override
    public String toString() {
        return "AnimationResource(id=" + resId + ")";
    }

}
