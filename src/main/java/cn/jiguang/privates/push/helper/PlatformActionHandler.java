/*
 * Base type for handlers that run a named action with untyped extras.
 */
package cn.jiguang.privates.push.helper;

import android.content.Context;

public abstract class PlatformActionHandler {

    public abstract Object handleAction(Context context, String actionId, Object extras);

}
