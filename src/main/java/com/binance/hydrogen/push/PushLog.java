/*
 * Static logging helpers for push code. Each call writes to logcat under a prefixed tag only when
 * the push debug flag is set, and always forwards the tag and message, joined by an arrow, to
 * Logan. The single-argument overloads use the default tag.
 */
package com.binance.hydrogen.push;

import android.util.Log;

import com.dianping.logan.Logan;

public class PushLog {

    private static final String TAG = "HydrogenPushLog";

    /**
     * Because this passes the default tag, the logcat tag becomes "HydrogenPushLog:
     * HydrogenPushLog".
     */
    public static void d(String info) {
        d(TAG,info);
    }

    public static void e(String info) {
        e(TAG,info);
    }

    public static void i(String info) {
        i(TAG,info);
    }

    /**
     * Any exception from Logan, such as when it is not yet initialised, is caught and reported to
     * logcat, so it never reaches the logging caller.
     */
    private static void loganLog(String info){
        try {
            Logan.w("PushLog:   " + info, 3);
        } catch (Exception e){
            Log.e(TAG+": ", "logan还没有初始化");
        }
    }

    public static void v(String info) {
        v(TAG,info);
    }

    public static void w(String info) {
        w(TAG,info);
    }

    public static void d(String tag,String info) {
        if(Push.INSTANCE.getSDebug()){
            Log.d(TAG+": "+tag,info);
        }

        loganLog(tag+"-->"+info);
    }

    public static void e(String tag,String info) {
        if(Push.INSTANCE.getSDebug()){
            Log.e(TAG+": "+tag,info);
        }

        loganLog(tag+"-->"+info);
    }

    public static void i(String tag,String info) {
        if(Push.INSTANCE.getSDebug()){
            Log.i(TAG+": "+tag,info);
        }

        loganLog(tag+"-->"+info);
    }

    public static void v(String tag,String info) {
        if(Push.INSTANCE.getSDebug()){
            Log.v(TAG+": "+tag,info);
        }

        loganLog(tag+"-->"+info);
    }

    public static void w(String tag,String info) {
        if(Push.INSTANCE.getSDebug()){
            Log.w(TAG+": "+tag,info);
        }

        loganLog(tag+"-->"+info);
    }
}
