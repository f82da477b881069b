/*
 * Stand-in for the private push SDK's logger (cn.jiguang.privates, not served by any registry).
 * d/e/i/w log only in debug mode (JCorePrivatesApi.setDebugMode); dd/ee/ii/ww/vv always log.
 */
package cn.jiguang.privates.push.helper;

import android.util.Log;

import cn.jiguang.privates.core.JCore;

/**
 * d, e, i and w log only while JCore.debug is set, while the doubled names always log; every tag
 * gets the prefix JPush-.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        if (JCore.debug) dd(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (JCore.debug) ee(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (JCore.debug) ii(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (JCore.debug) ww(tag, msg);
    }

    public static void dd(String tag, String msg) {
        Log.d("JPush-" + tag, msg);
    }

    public static void ee(String tag, String msg) {
        Log.e("JPush-" + tag, msg);
    }

    public static void ii(String tag, String msg) {
        Log.i("JPush-" + tag, msg);
    }

    public static void ww(String tag, String msg) {
        Log.w("JPush-" + tag, msg);
    }

    public static void ww(String tag, String msg, Throwable e) {
        Log.w("JPush-" + tag, msg, e);
    }

    public static void vv(String tag, String msg) {
        Log.v("JPush-" + tag, msg);
    }
}
