/*
 * Implements AppApi as a set of one-call request builders for notifications, the inbox, devices,
 * widgets, fee settings, account disabling, a risk session id and update checks. Every method
 * resolves a fixed gateway path through ApiHostManager and builds a tag map from sessionHeader,
 * clearing it in the same expression. It then hands the URL, tags, a parameter map and a Gson
 * TypeToken to the shared BncHttpClient, returning its Observable without transforming it. Calls
 * are independent apart from sessionHeader: whichever request runs first after it is set carries
 * it, and every later one sees null. Most methods use requestJsonIfLoggedIn. getHomeData and
 * checkUpdate use requestWithOptionalToken against paths under "friendly".
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.user.api.AppApi
import com.binance.dev.activities.home.HomeData
import com.binance.dev.activities.noticecenter.NotificationItemBean
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.ApiResponse as BlankResp
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.pojo.DeviceLog
import com.binance.dev.pojo.NofiticationsSwitch
import com.binance.dev.pojo.UserDevice
import com.binance.dev.risk.cybersource.model.SessionResult
import com.binance.dev.update.model.UpdateCheckResult
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable

class UserAccountApi : AppApi {
    private val deviceListPath = "/gateway-api/v1/private/account/user-device/list"
    private val deleteDevicePath = "/gateway-api/v1/private/account/user-device/delete"
    private val deviceLogPath = "/gateway-api/v1/private/account/user-device/log"
    private val riskSessionPath =
        "/gateway-api/v1/private/fiatpayment/risk-control-center/finger-session-id"
    private val updateInfoPath = "/gateway-api/v1/friendly/fiatpayment/us-app/getUpdateInfo"

    private val forbidPath = "/gateway-api/v1/private/account/user/forbidden-by-oneself"
    private val commissionPath = "/gateway-api/v1/private/account/user/set-commission-status"
    private val switchStatusPath =
        "/gateway-api/v1/private/notification/device/get-switch-status"

    private val switchPath =
        "/gateway-api/v1/private/notification/device/open-close-switch"

    private val widgetInfoPath =
        "/gateway-api/v1/friendly/fiatpayment/us-app-user-widgets/new-info"

    private val saveWidgetsPath =
        "/gateway-api/v1/private/fiatpayment/us-app-user-widgets/save"
    private val messageListPath =
        "/gateway-api/v1/private/inbox/message-text/select"
    private val readDeletePath =
        "/gateway-api/v1/private/inbox/message-text/read_delete"
    private val unreadCountPath =
        "/gateway-api/v1/private/inbox/message-text/count/unread"
    // Passed to the next request's tags only, then cleared
    private var sessionHeader: String? = null
    /**
     * Maps the caller's paging onto the server's names: pageNo is sent as "page" and pageSize as
     * "rows", with "client" always fixed to "app". For example, getNotifications(1, 20) sends
     * page=1, rows=20, client=app.
     */
    override fun getNotifications(
        pageNo: Int,
        pageSize: Int
    ): Observable<ApiResponse<List<NotificationItemBean>>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(messageListPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            hashMapOf(
                "page" to pageNo,
                "rows" to pageSize,
                "client" to "app"
                
            ),
            object : TypeToken<Response<List<NotificationItemBean>>>() {}.type)

    /**
     * An empty map is passed explicitly here rather than left to the params default, as disableAccount
     * and getDevices do.
     */
    override fun getUnreadCount(): Observable<ApiResponse<Int>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(unreadCountPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            HashMap(),
            object : TypeToken<Response<Int>>() {}.type)

    /**
     * Sends the message id with a fixed status of 2 to the read_delete path; the caller cannot
     * choose another status through this method.
     */
    override fun markRead(id: String): Observable<ApiResponse<Boolean>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(readDeletePath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            hashMapOf(
                "id" to id,
                "status" to 2
            ),
            object : TypeToken<Response<Boolean>>() {}.type)

    /**
     * The path is under "friendly" and the request goes through requestWithOptionalToken rather
     * than requestJsonIfLoggedIn, with an explicitly empty body.
     */
    override fun getHomeData(): Observable<ApiResponse<HomeData>> =
        BncHttpClient.getInstance().requestWithOptionalToken(
            ApiHostManager.instance.buildUrl(widgetInfoPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            HashMap(),
            object : TypeToken<Response<HomeData>>() {}.type)

    /**
     * notiMap is forwarded unchanged as the request body, so the caller must supply the key names
     * the switch endpoint expects; nothing is added or checked here.
     */
    override fun updateNotificationSwitch(notiMap: Map<String, Any>): Observable<ApiResponse<NofiticationsSwitch>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(switchPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            notiMap,
            object : TypeToken<Response<NofiticationsSwitch>>() {}.type)

    /**
     * Same pass-through as updateNotificationSwitch but against the status path, returning the
     * same NofiticationsSwitch type.
     */
    override fun getNotificationSwitch(paramsMap: Map<String, Any>): Observable<ApiResponse<NofiticationsSwitch>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(switchStatusPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            paramsMap,
            object : TypeToken<Response<NofiticationsSwitch>>() {}.type)

    /**
     * deleteDevice and getDeviceLogs send an identical two-key body (deviceId, devicePk) and
     * differ only in path and response type.
     */
    override fun deleteDevice(
        deviceId: String,
        devicePk: String
    ): Observable<ApiResponse<String>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(deleteDevicePath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            hashMapOf(
                "deviceId" to deviceId, "devicePk" to devicePk
            ),
            object : TypeToken<Response<String>>() {}.type)

    override fun getDeviceLogs(
        deviceId: String,
        devicePk: String
    ): Observable<ApiResponse<List<DeviceLog>>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(deviceLogPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            hashMapOf(
                "deviceId" to deviceId, "devicePk" to devicePk
            ),
            object : TypeToken<Response<List<DeviceLog>>>() {}.type)

    /**
     * The flag is sent as a Boolean value, not a string, under "useBnbFee" in an immutable
     * single-entry map.
     */
    override fun setUseBnbFee(useBnbFee: Boolean): Observable<ApiResponse<BlankResp>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(commissionPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            mapOf("useBnbFee" to useBnbFee),
            object : TypeToken<Response<BlankResp>>() {}.type)

    /**
     * Takes no arguments and sends no explicit body; the type is passed by name so
     * requestJsonIfLoggedIn's default params are used.
     */
    override fun disableAccount(): Observable<ApiResponse<String>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(forbidPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            type = object : TypeToken<Response<String>>() {}.type)

    override fun getDevices(): Observable<ApiResponse<List<UserDevice>>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(deviceListPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            type = object : TypeToken<Response<List<UserDevice>>>() {}.type
        )

    /**
     * Sends an empty HashMap and expects a SessionResult from the risk-control finger-session-id
     * path.
     */
    override fun getSessionInfo(): Observable<ApiResponse<SessionResult>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(riskSessionPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            HashMap(),
            object : TypeToken<Response<SessionResult>>() {}.type)


    /**
     * Like getHomeData, this uses requestWithOptionalToken against a "friendly" path with an empty
     * body.
     */
    override fun checkUpdate(): Observable<ApiResponse<UpdateCheckResult>> =
        BncHttpClient.getInstance().requestWithOptionalToken(
            ApiHostManager.instance.buildUrl(updateInfoPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            HashMap(),
            object : TypeToken<Response<UpdateCheckResult>>() {}.type)

    /**
     * The whole list is sent as one value under the "widgets" key; the response is a Boolean
     * rather than the blank envelope.
     */
    override fun saveWidgets(widgets: ArrayList<String>): Observable<ApiResponse<Boolean>> =
        BncHttpClient.getInstance().requestJsonIfLoggedIn(
            ApiHostManager.instance.buildUrl(saveWidgetsPath),
            RequestTags.createTagMap(sessionHeader).also { sessionHeader = null },
            hashMapOf("widgets" to widgets),
            object : TypeToken<Response<Boolean>>() {}.type)
}
