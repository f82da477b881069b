/*
 * Declares general app network calls as RxJava Observables wrapping ApiResponse payloads. They
 * cover notification switches and lists, unread count, update checks, devices and their logs, fee
 * preference, home data, session info, widgets and account disabling.
 */
package com.binance.dev.user.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.activities.home.HomeData;
import com.binance.dev.activities.noticecenter.NotificationItemBean;
import com.binance.dev.pojo.DeviceLog;
import com.binance.dev.pojo.NofiticationsSwitch;
import com.binance.dev.pojo.UserDevice;
import com.binance.dev.risk.cybersource.model.SessionResult;
import com.binance.dev.update.model.UpdateCheckResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface AppApi {
  /**
   * The wildcard value type lets a map with any value type, such as Map<String, String>, be passed
   * directly.
   */
  Observable<ApiResponse<NofiticationsSwitch>> updateNotificationSwitch(
          Map<String, ? extends Object> params);

  Observable<ApiResponse<UpdateCheckResult>> checkUpdate();

  Observable<ApiResponse<Integer>> getUnreadCount();

  /**
   * Paging is by page number and row count, both plain ints.
   */
  Observable<ApiResponse<List<NotificationItemBean>>> getNotifications(
          int page, int rows);

  Observable<ApiResponse<List<UserDevice>>> getDevices();

  /**
   * The payload is a second ApiResponse class from another package, nested inside the outer one.
   */
  Observable<ApiResponse<com.binance.dev.base.net.ApiResponse>> setUseBnbFee(
          boolean useBnbFee);

  Observable<ApiResponse<List<DeviceLog>>> getDeviceLogs(
          String deviceId, String type);

  /**
   * Both ids are Strings, so swapping deviceId and devicePk still compiles.
   */
  Observable<ApiResponse<String>> deleteDevice(
          String deviceId, String devicePk);

  /**
   * Takes the same wildcard map type as updateNotificationSwitch.
   */
  Observable<ApiResponse<NofiticationsSwitch>> getNotificationSwitch(
          Map<String, ? extends Object> params);

  Observable<ApiResponse<HomeData>> getHomeData();

  Observable<ApiResponse<Boolean>> markRead(
          String id);

  Observable<ApiResponse<String>> disableAccount();

  Observable<ApiResponse<SessionResult>> getSessionInfo();

  /**
   * The parameter is declared as ArrayList, so a caller holding another List type must copy it
   * into an ArrayList first.
   */
  Observable<ApiResponse<Boolean>> saveWidgets(
          ArrayList<String> widgets);
}
