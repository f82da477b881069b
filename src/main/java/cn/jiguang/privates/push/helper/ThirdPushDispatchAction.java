/*
 * Connects this push module to the core SDK's dispatch callbacks. Before login it answers field
 * queries. It wraps incoming messages and timeouts as events for MessageDispatcher, and reports
 * fixed flags, priorities and a version string. It also reacts to connection events: after a login
 * event it re-uploads cached third-party tokens and broadcasts the INIT_THIRD intent, and
 * handleMessage answers INIT_THIRD intents by starting third-party registration.
 */
package cn.jiguang.privates.push.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.core.api.JDispatchAction;
import cn.jiguang.privates.core.service.PushReceiver;
import cn.jiguang.privates.push.JPushGobal;
import cn.jiguang.privates.push.PushController;
import cn.jiguang.privates.push.PushMessage;
import cn.jiguang.privates.push.ThirdPushManager;
import cn.jiguang.privates.push.cache.Key;
import cn.jiguang.privates.push.cache.Sp;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class ThirdPushDispatchAction extends JDispatchAction {
  @Override
  public Object beforLogin(Context context, String sdkName, int version, String key) {
    // A null context or an empty key returns null before any lookup.
    if (context == null) {
      Logger.e("JPushDispacthAction", "context was null");
      return null;
    }
    if (TextUtils.isEmpty(key)) {
      Logger.e("JPushDispacthAction", " filed name was empty");
      return null;
    }
    // The platformtype key gets the registration platform mask only when the version is 16 or
    // higher; lower versions fall through to the superclass default.
    if ("platformtype".equals(key)) {
      if (version >= 16) {
        return ThirdPushManager.getInstance().getRegPlatformMask(context);
      }
    } else {
      // The platformregid key always yields null here and never reaches the superclass.
      if ("platformregid".equals(key)) {
        ThirdPushManager.getInstance();
        return null;
      }
    }
    return super.beforLogin(context, sdkName, version, key);
  }

  @Override
  public void dispatchMessage(Context context, String sdkName, int command, int version, long rid, long requestId, ByteBuffer message) {
    Logger.d("JPushDispacthAction", "dispatchMessage command:" + command + ",ver:" + version + ",rid:" + rid
        + ",requestid:" + requestId);
    // The command, rid, request id and raw buffer travel together in one PushMessage, dispatched
    // under the event name msg.
    PushMessage pushMessage = new PushMessage(command, rid, requestId, message);
    MessageDispatcher.getInstance().dispatch(context, "msg", pushMessage);
  }

  @Override
  public void dispatchTimeOutMessage(Context context, String sdkName, long rid, int cmd) {
    // A timeout carries only the rid and command, packed under the keys rid and cmd for the
    // msg_time_out handler.
    Bundle extras = new Bundle();
    extras.putLong("rid", rid);
    extras.putInt("cmd", cmd);
    MessageDispatcher.getInstance().dispatch(context, "msg_time_out", extras);
  }

  @Override
  public short getLogPriority(String sdkName) {
    return 1;
  }

  @Override
  public short getLoginFlag(String sdkName) {
    return 1;
  }

  @Override
  public short getRegFlag(String sdkName) {
    return 1;
  }

  @Override
  public short getRegPriority(String sdkName) {
    return 0;
  }

  @Override
  public String getReportVersionKey(String sdkName) {
    // Paired with getSdkVersion, this reports the version 3.7.3 under the key sdk_ver.
    return "sdk_ver";
  }

  @Override
  public String getSdkVersion(String sdkName) {
    return "3.7.3";
  }

  @Override
  public short getUserCtrlProperty(String sdkName) {
    return 1;
  }

  @Override
  public void handleMessage(Context context, String sdkName, Object message) {
    // Only an Intent whose action is INIT_THIRD starts registration; any other message is ignored.
    if ((message instanceof Intent)) {
      if ("intent.plugin.platform.INIT_THIRD".equals(((Intent) message).getAction())) {
        Logger.d("JPushDispacthAction", "handleMessage thread:" + Thread.currentThread().getName());
        ThirdPushManager.getInstance().register(context);
      }
    }
  }

  @Override
  public boolean isSupportedCMD(String sdkName, int command) {
    // Commands 3, 10 and 25 to 29 are accepted; every other command returns false.
    switch (command) {
      case 3:
      case 29:
      case 28:
      case 27:
      case 10:
      case 26:
      case 25:
        return true;
    }
    return false;
  }

  @Override
  public void onActionRun(Context context, String sdkName, String action, Bundle extras) {
    // The action string is used directly as the dispatcher event name, with its extras passed on
    // unchanged.
    MessageDispatcher.getInstance().dispatch(context, action, extras);
  }

  @Override
  public void onEvent(Context context, String sdkName, int event, int code, String message) {
    // Any Throwable is caught and logged as a warning, so a failure here never reaches the caller.
    try {
      switch (event) {
        // Events -1, 0 and 1 are all forwarded to the user. Event 1 also marks TCP as connected
        // and event -1 marks it disconnected, while event 0 changes no state. Event 19 goes to
        // PushController, and other events are ignored.
        case -1:
        case 0:
        case 1:
          JPushGobal.sendCmdMsgToUser(context, event, code, message);
          if (event == 1) {
            JPushGobal.setTcpConnected(true);
            ThirdPushManager manager = ThirdPushManager.getInstance();
            Context appContext = context == null ? JPushGobal.mApplicationContext : context;
            if (appContext == null) {
              Logger.e("ThirdPushManager", "context was null");
            } else {
              // re-upload every cached third-party token after login
              List<Byte> platforms = Arrays.asList(new Byte[]{(byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 1, (byte) 8});
              // Each platform's cached token is read in the listed order; empty or missing tokens
              // are skipped, and the rest are uploaded with the flag false.
              for (Byte platform : platforms) {
                byte platformType = platform;
                String token = Sp.get(appContext, Key.ThirdPush_RegID(platformType));
                Logger.d("ThirdPushManager", "uploadRegIdAfterLogin platforms:" + platforms + ",token:" + token);
                if (!TextUtils.isEmpty(token)) {
                  manager.uploadToken(appContext, platformType, token, false);
                }
              }
            }
            // Like the upload loop above, the broadcast falls back to the application context.
            // The broadcast's action is the same INIT_THIRD
            // action that handleMessage answers by registering third-party push.
            Intent intent = new Intent(appContext, PushReceiver.class);
            intent.setAction("intent.plugin.platform.INIT_THIRD");
            intent.setPackage(appContext.getPackageName());
            appContext.sendBroadcast(intent);
          } else if (event == -1) {
            JPushGobal.setTcpConnected(false);
          }
          break;
        case 19:
          PushController.getInstance(context).handleEvent(context);
      }
    } catch (Throwable e) {
      Logger.w("JPushDispacthAction", "onEvent failed:" + e.getMessage());
    }
  }
}
