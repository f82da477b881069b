/*
 * Stand-in for the app's HTTP/WebSocket backend, which cannot be had. A MockWebServer on localhost with
 * in-memory state: users (register, email code, login with optional SMS or authenticator 2FA, logout), balances per asset,
 * coin list with USD prices (now and 24 h ago), countries, the server-upgrade flag, listen keys and the
 * user-data WebSocket stream. Every answer is computed from the request and that state.
 *
 * Envelope (net.sydalor.Response): {"code","success","message","data"}; "000000" on success (also reads as 0
 * for ResponseWrapper). Business errors come with HTTP 200 and success=false; missing login gives HTTP 401.
 * Every body is signed the way SignatureUtils.checkSignature verifies it: header BNC-JSON-Sign =
 * base64(RSA/ECB/PKCS1Padding with this server's private key over sha256Hex(body)); the app needs
 * [publicKeyBase64] in RsaPublicKeyHolder.publicKey.
 * Parameters are read from the query, a form body or a JSON body, whatever the method. The session token is
 * read from the x-token header or parameter, or the "token" cookie.
 */
package com.binance.stub.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.math.RoundingMode
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher

class Backend {
    private class Fail(val code: String, message: String, val status: Int = 200) : Exception(message)

    private class Coin(val code: String, val name: String, val digit: Int, val usd: BigDecimal,
                       val usdDayAgo: BigDecimal, val legal: Boolean = false)

    private class User(val email: String, val password: String, val userId: String) {
        var verified = false
        var mobileCode = ""
        var mobile = ""
        var lastLoginTime = 0L
        val free = HashMap<String, BigDecimal>()
    }

    private val server = MockWebServer()
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val random = SecureRandom()
    private val users = HashMap<String, User>()                      // lower-case email -> user
    private val sessions = HashMap<String, String>()                 // session token -> email
    private val deviceSessions = HashMap<String, String>()           // BNC-UUID -> session token
    private val preAuth = HashMap<String, String>()                  // token of a login awaiting 2FA -> email
    private val codes = HashMap<String, String>()                    // email -> last code mailed or texted
    private val listenKeys = HashMap<String, Pair<String, String>>() // listen key -> (email, accountType)
    private val streams = HashMap<String, MutableList<WebSocket>>()  // listen key -> open sockets
    private var upgrade = false
    private var upgradeStartTime = 0L

    private val coins = listOf(
        Coin("BTC", "Bitcoin", 8, BigDecimal("30000"), BigDecimal("29000")),
        Coin("ETH", "Ethereum", 8, BigDecimal("2000"), BigDecimal("2100")),
        Coin("LTC", "Litecoin", 8, BigDecimal("90"), BigDecimal("90")),
        Coin("USDT", "TetherUS", 6, BigDecimal("1"), BigDecimal("1")),
        Coin("USD", "US Dollar", 2, BigDecimal("1"), BigDecimal("1"), legal = true)
    ).associateBy { it.code }

    // cn, code, code2, en, mobileCode
    private val countries = listOf(
        listOf("美国", "US", "USA", "United States", "1"),
        listOf("加拿大", "CA", "CAN", "Canada", "1"),
        listOf("英国", "GB", "GBR", "United Kingdom", "44"),
        listOf("德国", "DE", "DEU", "Germany", "49"),
        listOf("日本", "JP", "JPN", "Japan", "81")
    ).map { mapOf("cn" to it[0], "code" to it[1], "code2" to it[2], "en" to it[3], "mobileCode" to it[4]) }

    private val routes: Map<String, (Call) -> Any?> = mapOf(
        "/gateway-api/v1/public/account/user/register" to ::register,
        "/gateway-api/v1/public/account/app/resend-active-code" to ::resendActiveCode,
        "/gateway-api/v1/public/account/app/active" to ::activate,
        "/gateway-api/v1/public/account/user/registerConfirmForNewProcess" to ::registerConfirm,
        "/gateway-api/v1/public/authcenter/login" to ::login,
        "/gateway-api/v1/protect/account/mobile/send-mobile-verify-code" to ::sendMobileCode,
        "/gateway-api/v1/private/authcenter/logout" to ::logout,
        "/gateway-api/v1/private/account/user/base-detail" to ::userDetail,
        "/exchange-api/v2/private/asset-service/asset/get-user-asset" to ::userAssets,
        "/exchange-api/v1/private/asset-service/asset/btc-valuation" to ::valuation,
        "/gateway-api/v1/private/asset-service/asset/getUserAssetChange" to ::assetChange,
        "/gateway-api/v1/public/asset/asset/get-all-asset" to ::coinList,
        "/exchange-api/v1/public/mbxgateway/info/get-wssurl" to { _ -> wsUrl },
        "/exchange-api/v1/private/mbxgateway/user-stream/start" to ::listenKey,
        "/gateway-api/v1/public/fiatpayment/us-app/check-server-upgrade" to
            { _ -> mapOf("upgrade" to upgrade, "upgradeStartTime" to upgradeStartTime) },
        "/gateway-api/v1/public/country/list" to { _ -> countries },
        "/gateway-api/v1/public/common/security/gt-code" to ::gtCode,
        "/gateway-api/v1/public/account/app/forget-password" to ::forgetPassword,
        "/gateway-api/v1/public/account/app/resend-pwd-code" to ::resendPasswordCode,
        "/gateway-api/v1/public/account/app/password-verify" to ::passwordVerify,
        "/gateway-api/v1/public/account/app/reset-password" to ::resetPassword,
        "/gateway-api/v1/private/account/user/update-password" to ::updatePassword,
        "/gateway-api/v1/private/account/user-device/list" to ::deviceList,
        "/gateway-api/v1/private/account/user-device/delete" to ::deviceDelete,
        "/gateway-api/v1/private/account/user-device/log" to ::deviceLog,
        "/gateway-api/v1/private/account/user/generate-secret-key" to ::secretKey,
        "/gateway-api/v1/private/account/user/bind-google-verify" to ::bindGoogle,
        "/gateway-api/v1/private/account/user/unbind-google-verify" to ::unbindGoogle,
        "/gateway-api/v1/private/account/user/send-bind-mobile-verify-code" to ::sendBindMobileCode,
        "/gateway-api/v1/private/account/user/bind-mobile" to ::bindMobileNumber,
        "/gateway-api/v1/private/account/user/unbind-mobile" to ::unbindMobile,
        "/gateway-api/v1/private/inbox/message-text/select" to ::inboxPage,
        "/gateway-api/v1/private/inbox/message-text/read_delete" to ::inboxRead,
        "/gateway-api/v1/private/inbox/message-text/count/unread" to ::inboxUnread,
        "/gateway-api/v1/private/notification/device/get-switch-status" to ::switchStatus,
        "/gateway-api/v1/private/notification/device/open-close-switch" to ::switchOpenClose,
        "/gateway-api/v1/private/qrcode/scan" to ::qrScan,
        "/gateway-api/v1/private/qrcode/auth" to ::qrAuth,
        "/gateway-api/v1/public/qrcode/config/4" to { _ -> "Scan the QR code on the web login page" },
        "/gateway-api/v1/public/qrcode/config/5" to { _ -> "扫描网页登录页面上的二维码" },
        "/gateway-api/v1/private/account/user/forbidden-by-oneself" to ::deactivate,
        "/gateway-api/v1/friendly/fiatpayment/us-app-user-widgets/new-info" to ::homeInfo,
        "/gateway-api/v1/private/fiatpayment/us-app-user-widgets/save" to ::saveWidgets,
        "/gateway-api/v1/friendly/fiatpayment/us-app/getUpdateInfo" to ::updateInfo,
        "/gateway-api/v1/private/fiatpayment/risk-control-center/finger-session-id" to ::fingerSession,
        "/gateway-api/v1/private/account/user/set-commission-status" to ::commissionStatus,
        "/gateway-api/v1/private/account/trade-info/get" to ::tradeInfo,
        "/gateway-api/v1/public/common/config/fiat-app/dynamic-config" to ::bootConfig,
        "/gateway-api/v1/public/authcenter/auth" to ::authToken,
        "/gateway-api/v1/friendly/push-center/device/update" to ::pushDeviceReport,
        "/gateway-api/v1/friendly/push-center/device/feedback" to ::pushFeedback,
        "/monitor/v1/log" to ::monitorLog,
        "/exchange-api/v1/private/mbxgateway/order/place" to ::placeOrder,
        "/exchange-api/v1/private/mbxgateway/order/del" to ::cancelOrders,
        "/exchange-api/v1/private/mbxgateway/order/delall" to ::cancelAllOrders,
        "/exchange-api/v1/private/streamer/order/get-open-orders" to ::openOrders,
        "/exchange-api/v1/private/streamer/order/get-trade-orders" to ::tradeOrders,
        "/exchange-api/v1/private/streamer/trade/get-user-trade-detail" to ::userTrades,
        "/gateway-api/v2/public/asset-service/app/product/get-products/with-trend-chart" to ::products,
        "/exchange-api/v1/public/mbxgateway/info/get-servertime" to ::serverTime,
        "/exchange-api/v1/private/asset-service/portfolio/get" to ::portfolio,
        "/exchange-api/v1/private/asset-service/portfolio/add" to ::portfolioAdd,
        "/exchange-api/v1/private/asset-service/portfolio/del" to ::portfolioDel,
        "/gateway-api/v1/private/notification/alertprice/load" to ::alertsLoad,
        "/gateway-api/v1/private/notification/alertprice/add" to ::alertAdd,
        "/gateway-api/v1/private/notification/alertprice/delete" to ::alertDelete,
        "/info-api/v1/public/symbol/currencies" to ::currencies,
        "/gateway-api/v1/private/fiatpayment/us/get-plaid-conf" to ::plaidConf,
        "/gateway-api/v1/private/fiatpayment/create-plaid-link-token" to ::createLinkToken,
        "/gateway-api/v1/private/fiatpayment/get-plaid-link-token" to ::reauthLinkToken,
        "/gateway-api/v1/private/fiatpayment/us/add-ach-with-plaid" to ::addAch,
        "/gateway-api/v1/private/fiatpayment/plaid/build-user-info" to ::buildUserInfo,
        "/gateway-api/v1/private/fiatpayment/plaid/get-auth-status" to ::authStatus,
        "/gateway-api/v1/private/fiatpayment/plaid/get-new-public-token" to ::newPublicToken,
        "/gateway-api/v1/private/fiatpayment//plaid/delete/auth-expired" to ::deleteExpiredAuth,
        "/gateway-api/v1/private/fiatpayment/us/add-wire" to ::addWire,
        "/gateway-api/v1/private/fiatpayment/us/add-international-wire" to ::addInternationalWire,
        "/gateway-api/v1/private/fiatpayment/us/add-debit-card" to ::addDebitCardForm,
        "/gateway-api/v1/private/fiatpayment/us/get-pay-methods" to ::payMethods,
        "/gateway-api/v1/private/fiatpayment/us/delete-pay-method" to ::deletePayMethod,
        "/gateway-api/v1/private/fiatpayment/us-app/get-support-pay-mode" to ::supportPayModes,
        "/gateway-api/v1/public/country/filtered-list" to { _ -> countries },
        "/gateway-api/v1/private/account/kyc-certificate/get-usstates-info" to { _ -> usStates },
        "/gateway-api/v1/private/account/kyc-certificate/get-base-info" to ::baseInfo,
        "/gateway-api/v1/private/fiatpayment/get-charge-address" to ::chargeChannels,
        "/gateway-api/v1/private/fiatpayment/apply-charge" to ::applyCharge,
        "/gateway-api/v1/private/fiatpayment/apply-withdraw" to ::applyWithdraw,
        "/gateway-api/v1/private/fiatpayment/us/get-account-detail" to ::wireAccountDetail,
        "/gateway-api/v1/private/fiatpayment/debit-card-enabled" to { c -> methodsOf(c.me).any { it.type == "CREDIT_CARD" } },
        "/gateway-api/v1/private/account/kyc-certificate/get-new-kyc-status" to ::kycStatusAsked,
        "/gateway-api/v1/private/account/kyc-certificate/base-info-submit" to ::kycBaseInfoSubmit,
        "/gateway-api/v1/private/account/kyc-certificate/agreement-info-submit" to ::kycAgreementSubmit,
        "/gateway-api/v1/private/account/kyc-certificate/kyc-ixrerex-init" to ::kycScanInit,
        "/gateway-api/v1/private/inspector/ixrerex/sdk-upload-record" to ::kycScanRecord,
        "/gateway-api/v1/private/account/kyc-certificate/address-info-submit" to ::kycAddressSubmit,
        "/gateway-api/v1/private/fiatpayment/addr/auto-complete" to ::addressAutoComplete,
        "/gateway-api/v1/private/fiatpayment/addr/place-detail" to ::addressPlaceDetail,
        "/gateway-api/v1/private/fiatpayment/us/get-pt-agreement-html" to { _ -> mapOf("content" to "") },
        "/gateway-api/v1/private/haodesk/appeal/fiatpayment/charge" to ::appealCharge,
        "/gateway-api/v1/private/haodesk/appeal/file/upload" to ::appealFileUpload,
        "/appeal-upload" to ::appealUploadTarget,
        "/gateway-api/v1/private/cards/intent-status" to { c -> cardStateOf(c.me) },
        "/gateway-api/v1/private/cards/intent" to ::cardIntent,
        "/gateway-api/v1/public/fiat-channel-gateway/get-selector" to ::ocbsSelector,
        "/gateway-api/v1/private/fiat-channel-gateway/get-support-list" to ::ocbsSupportList,
        "/gateway-api/v1/public/ocbs/get-quote" to ::ocbsQuote,
        "/gateway-api/v1/private/fiatpayment/us/get-pay-methods-new" to ::ocbsPayMethods,
        "/gateway-api/v1/private/ocbs/execute" to ::ocbsExecute,
        "/gateway-api/v1/private/ocbs/recurring-buy/getProtocolParameters" to ::ocbsProtocolParameters,
        "/gateway-api/v1/public/ocbs/get-recurring-buy-config" to { _ -> mapOf("ocbsRecurringBuyConfigList" to recurringTypes()) },
        "/gateway-api/v1/public/asset/asset/get" to ::assetDetail,
        "/gateway-api/v1/private/capital/config/getOne" to ::coinNetworks,
        "/gateway-api/v1/private/capital/deposit/getAddress" to ::depositAddress,
        "/gateway-api/v1/private/capital/deposit/resetAddress" to ::resetAddress,
        "/gateway-api/v1/private/capital/withdraw/apply" to ::cryptoWithdraw,
        "/gateway-api/v1/public/capital/withdraw/confirm" to ::confirmCryptoWithdraw,
        "/gateway-api/v1/private/capital/withdraw/cancel" to ::cancelCryptoWithdraw,
        "/gateway-api/v1/private/capital/withdraw/reSendMail" to ::resendWithdrawMail,
        "/gateway-api/v1/private/capital/withdraw/whitelist/list" to ::withdrawWhitelist,
        "/gateway-api/v1/private/fiatpayment/us-app-wallet/user-asset-log" to ::assetLog,
        "/gateway-api/v1/private/fiatpayment/us-app-wallet/user-asset-log/detail" to ::assetLogDetail,
        "/gateway-api/v1/private/ocbs/recurring-buy/list" to ::recurringList,
        "/gateway-api/v1/private/ocbs/recurring-buy/detail" to ::recurringDetail,
        "/gateway-api/v1/private/ocbs/cancel-recurring-buy" to ::cancelRecurring,
    )

    val publicKeyBase64: String = Base64.getEncoder().encodeToString(keyPair.public.encoded)

    /** e.g. http://127.0.0.1:PORT, without the trailing slash, as ApiHostManager.baseUrl holds it. */
    val baseUrl: String get() = server.url("/").toString().trimEnd('/')

    /** What get-wssurl answers; the app opens "$wsUrl/$listenKey". */
    val wsUrl: String get() = baseUrl.replaceFirst("http", "ws") + "/ws"

    fun start(port: Int = 0): Backend = apply {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@Backend) {
                val path = request.requestUrl?.encodedPath ?: "/"
                if (path.startsWith("/ws/")) return stream(path.removePrefix("/ws/"))
                if (path.startsWith("/api/v1/")) return marketApi(path, Call(request))
                val call = Call(request)
                try {
                    val handler = routes[path] ?: throw Fail("404", "No such path: $path", 404)
                    reply(200, "000000", true, null, handler(call), call.newSession)
                } catch (f: Fail) {
                    reply(f.status, f.code, false, f.message, null, null)
                }
            }
        }
        server.start(port)
    }

    /** Not under the lock: closing the sockets calls back into drop(). Open streams end with onFailure. */
    fun shutdown() = server.shutdown()

    // ---- test helpers: seed the state as the real backend's own tools would ----

    /** An account whose email is already confirmed. The password is stored as the client sends it. */
    @Synchronized
    fun registerUser(email: String, password: String) {
        addUser(email, password).verified = true
    }

    /** Credits [amount] of [asset] and pushes the new balances on the user's data streams. */
    @Synchronized
    fun deposit(email: String, asset: String, amount: String) {
        val user = users[email.lowercase()] ?: error("no user $email")
        require(asset in coins) { "unknown asset $asset" }
        user.free[asset] = (user.free[asset] ?: ZERO) + BigDecimal(amount)
        val message = accountInfo(user)
        listenKeys.filterValues { it.first == user.email }.keys.forEach { key -> streams[key]?.forEach { it.send(message) } }
    }

    /** Binds a mobile number, which turns on SMS 2FA for the login. */
    @Synchronized
    fun bindMobile(email: String, mobileCode: String, mobile: String) {
        users.getValue(email.lowercase()).apply { this.mobileCode = mobileCode; this.mobile = mobile }
    }

    @Synchronized
    fun setServerUpgrade(upgrading: Boolean) {
        upgrade = upgrading
        upgradeStartTime = if (upgrading) System.currentTimeMillis() else 0L
    }

    /** The last code mailed or texted to [email] (the user's mailbox / phone). */
    @Synchronized
    fun lastCode(email: String): String? = codes[email.lowercase()]

    // ---- requests ----

    private inner class Call(val request: RecordedRequest) {
        val params = HashMap<String, String>()
        var newSession: String? = null

        init {
            request.requestUrl?.let { url -> url.queryParameterNames.forEach { params[it] = url.queryParameter(it).orEmpty() } }
            val body = request.body.readUtf8()
            if (body.trimStart().startsWith("{")) {
                JsonParser.parseString(body).asJsonObject.entrySet()
                    .forEach { (k, v) -> params[k] = if (v.isJsonPrimitive) v.asString else v.toString() }
            } else {
                body.split('&').filter { '=' in it }.forEach {
                    params[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('='), "UTF-8")
                }
            }
        }

        fun p(name: String) = params[name].orEmpty().trim()
        fun required(name: String) = p(name).ifEmpty { throw Fail("000002", "Missing parameter $name") }
        val device: String get() = request.getHeader("BNC-UUID").orEmpty()
        val token: String?
            get() = request.getHeader("x-token")?.takeIf { it.isNotBlank() }
                ?: params["x-token"]?.takeIf { it.isNotBlank() }
                ?: request.getHeader("Cookie")?.split(';')?.map { it.trim() }
                    ?.firstOrNull { it.startsWith("token=") }?.substringAfter('=')
        val me: User get() = token?.let { sessions[it] }?.let { users[it] } ?: throw Fail("100001005", "Please log in first", 401)
    }

    private fun register(c: Call): Any {
        val email = c.required("email").lowercase()
        if (email in users) throw Fail("200001001", "This email is already registered")
        val user = addUser(email, c.required("password"))
        codes[email] = newCode()
        return mapOf("userId" to user.userId, "email" to email, "deviceId" to c.device)
    }

    private fun resendActiveCode(c: Call): Any {
        val user = userOf(c.required("email"))
        if (user.verified) throw Fail("200001006", "This account is already activated")
        codes[user.email] = newCode()
        return user.email
    }

    private fun activate(c: Call): Any {
        checkCode(userOf(c.required("email")), c.required("verifyCode")).verified = true
        return emptyMap<String, Any>()
    }

    private fun registerConfirm(c: Call): Any {
        val user = checkCode(userOf(c.required("email")), c.required("verifyCode")).apply { verified = true }
        return mapOf("token" to openSession(c, user), "userId" to user.userId)
    }

    private fun login(c: Call): Any {
        val user = users[c.required("email").lowercase()]
        if (user == null || user.password != c.required("password")) throw Fail("200001004", "Incorrect email or password")
        if (user.email in deactivated) throw Fail("200001007", "This account has been deactivated")
        if (!user.verified) throw Fail("200001005", "Please activate the account with the code sent to your email")
        checkKnownDevice(c, user)
        val twoFa = user.mobile.isNotEmpty() || user.email in gauthBound
        val token = when {
            !twoFa -> openSession(c, user)
            c.p("authType").isEmpty() -> newToken().also { preAuth[it] = user.email }
            preAuth[c.token] != user.email -> throw Fail("200001016", "The login has expired, please log in again")
            else -> checkSecondFactor(user, c.p("authType"), c.required("verifyCode")).let { preAuth.remove(c.token); openSession(c, user) }
        }
        return mapOf("token" to token, "userId" to user.userId, "email" to user.email, "emailVerified" to true,
            "gauth" to (user.email in gauthBound), "mobileSecurity" to user.mobile.isNotEmpty(), "mobile" to user.mobile, "currentDeviceId" to c.device,
            "deviceId" to c.device, "disable" to false, "reLogin" to false, "newDeviceFLag" to false)
    }

    /** Texts a 2FA code to the mobile of the user behind x-token (a login awaiting 2FA, or a session). */
    private fun sendMobileCode(c: Call): Any {
        val user = c.token?.let { preAuth[it] ?: sessions[it] }?.let { users[it] } ?: throw Fail("100001005", "Please log in first", 401)
        if (user.mobile.isEmpty()) throw Fail("200001020", "No mobile number is bound")
        codes[user.email] = newCode()
        return emptyMap<String, Any>()
    }

    private fun logout(c: Call): Any {
        c.me
        val token = c.token
        sessions.remove(token)
        deviceSessions.values.removeAll { it == token }
        return emptyMap<String, Any>()
    }

    private fun userDetail(c: Call): Any = c.me.let {
        mapOf("userId" to it.userId, "email" to it.email, "gauth" to (it.email in gauthBound), "mobileSecurity" to it.mobile.isNotEmpty(),
            "mobileCode" to it.mobileCode, "mobileNo" to it.mobile, "lastLoginTime" to it.lastLoginTime.toString(),
            "commissionStatus" to if (bnbFee[it.email] == true) 1 else 0, "withdrawWhiteStatus" to whitelistOn(it.email))
    }

    private fun userAssets(c: Call): Any {
        val user = c.me
        return coins.values.map { coin ->
            val free = user.free[coin.code] ?: ZERO
            val locked = lockedIn(user, coin.code)
            mapOf("asset" to coin.code, "assetName" to coin.name, "logoUrl" to "", "free" to amount(free),
                "freeUsdValue" to usd(free * coin.usd), "freeze" to amount(ZERO), "locked" to amount(locked),
                "withdrawing" to amount(ZERO), "toBtcValue" to usd((free + locked) * coin.usd), "ipoable" to amount(ZERO),
                "ipoing" to amount(ZERO), "storage" to amount(ZERO), "isLegalMoney" to coin.legal)
        }
    }

    /** The holdings' US dollar value (free and in open orders), in total and per coin: the app reads totalBtc and btcValue as dollars. */
    private fun valuation(c: Call): Any {
        val user = c.me
        val held = coins.keys.associateWith { holding(user, it) }.filterValues { it.signum() > 0 }
        val details = held.map { (code, total) ->
            mapOf("asset" to code, "btcValue" to usd(total * coins.getValue(code).usd), "freeUsdValue" to usd((user.free[code] ?: ZERO) * coins.getValue(code).usd))
        }
        return mapOf("totalBtc" to usd(held.entries.fold(ZERO) { sum, (code, total) -> sum + total * coins.getValue(code).usd }), "details" to details)
    }

    /** Change of the holdings' USD value against the prices of 24 h ago. */
    private fun assetChange(c: Call): Any {
        var now = ZERO
        var dayAgo = ZERO
        val user = c.me
        coins.values.forEach { val held = holding(user, it.code); now += held * it.usd; dayAgo += held * it.usdDayAgo }
        val change = now - dayAgo
        val percentage = if (dayAgo.signum() == 0) ZERO else change.divide(dayAgo, 4, RoundingMode.HALF_UP) // a fraction: the screens show it times 100
        return mapOf("amount" to change.setScale(2, RoundingMode.HALF_UP).toDouble(), "percentage" to percentage.toDouble())
    }

    private fun coinList(c: Call): Any = coins.values.map {
        mapOf("assetCode" to it.code, "assetName" to it.name, "assetDigit" to it.digit.toString(), "logoUrl" to "",
            "fullLogoUrl" to "", "isLegalMoney" to it.legal, "enableCharge" to true, "enableWithdraw" to true) // every coin, USD too, can be deposited and sent
    }

    /** One listen key per user and account type; the same key is handed out again. */
    private fun listenKey(c: Call): Any {
        val owner = c.me.email to c.p("accountType").ifEmpty { "MAIN" }
        return listenKeys.entries.firstOrNull { it.value == owner }?.key ?: newToken().also { listenKeys[it] = owner }
    }

    /** The user-data stream: sends the balances on connect, then an outboundAccountInfo on each change. */
    private fun stream(key: String): MockResponse {
        val owner = listenKeys[key] ?: return marketStream(key) ?: reply(404, "-1125", false, "This listenKey does not exist.", null, null)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(this@Backend) {
                streams.getOrPut(key) { mutableListOf() }.add(webSocket)
                webSocket.send(accountInfo(users.getValue(owner.first)))
                Unit
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                drop(key, webSocket)
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = drop(key, webSocket)
        })
    }

    // ---- helpers ----

    private fun drop(key: String, webSocket: WebSocket) = synchronized(this) { streams[key]?.remove(webSocket); Unit }

    private fun accountInfo(user: User): String = gson.toJson(mapOf("e" to "outboundAccountInfo", "E" to System.currentTimeMillis(),
        "B" to coins.keys.map { mapOf("a" to it, "f" to amount(user.free[it] ?: ZERO), "l" to amount(lockedIn(user, it))) }))

    private fun addUser(email: String, password: String): User =
        User(email.lowercase(), password, (35_000_001 + users.size).toString()).also { users[it.email] = it }

    private fun userOf(email: String) = users[email.lowercase()] ?: throw Fail("200001002", "No account with this email")

    private fun checkCode(user: User, code: String): User {
        if (codes[user.email] != code) throw Fail("200001013", "The verification code is wrong")
        codes.remove(user.email)
        return user
    }

    private fun openSession(c: Call, user: User): String = newToken().also { token ->
        sessions[token] = user.email
        if (c.device.isNotEmpty()) deviceSessions[c.device] = token
        user.lastLoginTime = System.currentTimeMillis()
        c.newSession = token
    }

    private fun amount(value: BigDecimal) = value.setScale(8, RoundingMode.DOWN).toPlainString()
    private fun usd(value: BigDecimal) = value.setScale(2, RoundingMode.DOWN).toPlainString()
    private fun newCode() = "%06d".format(random.nextInt(1_000_000))
    private fun newToken() = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun reply(status: Int, code: String, success: Boolean, message: String?, data: Any?, session: String?): MockResponse {
        val body = gson.toJson(linkedMapOf("code" to code, "success" to success, "message" to message, "data" to data))
        return MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json;charset=UTF-8")
            .setHeader("BNC-JSON-Sign", sign(body)).setBody(body)
            .apply { if (session != null) addHeader("Set-Cookie", "token=$session; Path=/; HttpOnly") }
    }

    /** What SignatureUtils.checkSignature undoes: RSA "decrypt" with the public key gives sha256Hex(body). */
    private fun sign(body: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(body.toByteArray()).joinToString("") { "%02x".format(it) }
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, keyPair.private) }
        return Base64.getEncoder().encodeToString(cipher.doFinal(digest.toByteArray()))
    }

    // ---- account ----
    // Sign-in extras, security centre, inbox, notification switches and QR login.

    private class Device(val pk: String, val deviceId: String, val name: String, val agentType: String,
                         val ip: String, val city: String, val loginTime: Long)

    private class Message(val id: String, val title: String, val content: String, val time: Long, var read: Boolean)

    private val devices = HashMap<String, MutableList<Device>>()          // email -> devices that signed in
    private val challenges = HashMap<String, String>()                    // gtId -> captcha challenge
    private val gauthSecrets = HashMap<String, String>()                  // email -> secret handed out, not yet bound
    private val gauthBound = HashMap<String, String>()                    // email -> bound authenticator secret
    private val pendingMobiles = HashMap<String, Pair<String, String>>()  // email -> (country code, number) awaiting its code
    private val inboxes = HashMap<String, MutableList<Message>>()
    private val switches = HashMap<String, LinkedHashMap<String, Boolean>>() // email -> "All"/category -> on
    private val qrLogins = HashMap<String, String>()                      // QR code -> "new" / "scanned:<email>" / "confirmed"
    private val deactivated = HashSet<String>()

    /** A device the user signed in from earlier (the one making requests is added on sight). */
    @Synchronized
    fun addDevice(email: String, name: String, agentType: String = "pc") {
        devicesOf(email.lowercase()).add(Device(newToken().take(12), newToken().take(16), name, agentType, "10.0.0.${devices.size + 2}", "Berlin", System.currentTimeMillis()))
    }

    @Synchronized
    fun deviceNames(email: String): List<String> = devicesOf(email.lowercase()).map { it.name }

    /** Puts a message in the user's inbox, unread. */
    @Synchronized
    fun sendNotice(email: String, title: String, content: String) {
        val box = inboxes.getOrPut(email.lowercase()) { mutableListOf() }
        box.add(0, Message((box.size + 1).toString(), title, content, System.currentTimeMillis(), false))
    }

    @Synchronized
    fun unreadNotices(email: String): Int = inboxes[email.lowercase()].orEmpty().count { !it.read }

    /** A web login waiting for the phone to confirm it; the web page shows it as a QR code. */
    @Synchronized
    fun newQrLogin(): String = newToken().take(20).also { qrLogins[it] = "new" }

    @Synchronized
    fun qrLoginState(qrCode: String): String? = qrLogins[qrCode]

    @Synchronized
    fun googleAuthSecret(email: String): String? = gauthBound[email.lowercase()]

    /** Binds an authenticator to [email] as the bind screens leave it; its secret. */
    @Synchronized
    fun bindGoogleAuth(email: String): String =
        (1..16).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"[random.nextInt(32)] }.joinToString("").also { gauthBound[email.lowercase()] = it }

    /** What the user's authenticator app shows now for [secret] (RFC 6238, 30 s, 6 digits). */
    fun totp(secret: String, time: Long = System.currentTimeMillis()): String {
        val key = base32(secret)
        val counter = java.nio.ByteBuffer.allocate(8).putLong(time / 30_000).array()
        val mac = javax.crypto.Mac.getInstance("HmacSHA1").apply { init(javax.crypto.spec.SecretKeySpec(key, "HmacSHA1")) }
        val hash = mac.doFinal(counter)
        val offset = hash.last().toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or (hash[offset + 3].toInt() and 0xff)
        return "%06d".format(binary % 1_000_000)
    }

    @Synchronized
    fun isDeactivated(email: String) = email.lowercase() in deactivated

    @Synchronized
    fun password(email: String): String? = users[email.lowercase()]?.password

    /** An account that has not confirmed its email yet (the register screen leaves it so). */
    @Synchronized
    fun registerUnverifiedUser(email: String, password: String) {
        addUser(email, password)
    }

    private val confirmDevices = HashSet<String>()                        // emails whose new devices need a mailed confirmation

    /** From now on a sign-in from a device [email] has not used is refused until confirmed by mail. */
    @Synchronized
    fun confirmNewDevices(email: String) {
        confirmDevices.add(email.lowercase())
    }

    private fun checkKnownDevice(c: Call, user: User) {
        if (user.email in confirmDevices && devicesOf(user.email).none { it.deviceId == c.device })
            throw Fail("200002040", "A new device: confirm the sign-in with the link mailed to you")
    }


    private fun devicesOf(email: String) = devices.getOrPut(email) { mutableListOf() }

    /** The signed-in user's devices, with the one making the request added the first time it is seen. */
    private fun myDevices(c: Call): MutableList<Device> {
        val list = devicesOf(c.me.email)
        val id = c.device.ifEmpty { "unknown" }
        if (list.none { it.deviceId == id }) {
            list.add(0, Device(newToken().take(12), id, c.request.getHeader("device-name") ?: "Android", "android",
                "127.0.0.1", "Localhost", System.currentTimeMillis()))
        }
        return list
    }

    private fun gtCode(c: Call): Any {
        val gtId = newToken().take(16)
        val challenge = newToken()
        challenges[gtId] = challenge
        return mapOf("challenge" to challenge, "gt" to "gt" + gtId.take(8), "gtId" to gtId)
    }

    /** Forgot password: mails a code when the captcha answer fits the challenge handed out. */
    private fun forgetPassword(c: Call): Any {
        val user = userOf(c.required("email"))
        val challenge = challenges.remove(c.p("gtId"))
        if (challenge == null || challenge != c.p("geetestChallenge")) throw Fail("200001030", "Captcha verification failed")
        codes[user.email] = newCode()
        return ""
    }

    private fun resendPasswordCode(c: Call): Any {
        codes[userOf(c.required("email")).email] = newCode()
        return emptyMap<String, Any>()
    }

    /** Checks the mailed code without using it up: reset-password needs it again. */
    private fun passwordVerify(c: Call): Any {
        val user = userOf(c.required("email"))
        if (codes[user.email] != c.required("verifyCode")) throw Fail("200001013", "The verification code is wrong")
        return emptyMap<String, Any>()
    }

    private fun resetPassword(c: Call): Any {
        val user = checkCode(userOf(c.required("email")), c.required("verifyCode"))
        replacePassword(user, c.required("password"))
        return emptyMap<String, Any>()
    }

    private fun updatePassword(c: Call): Any {
        val user = c.me
        if (user.password != c.required("oldPassword")) throw Fail("200001004", "The old password is wrong")
        if (user.mobile.isNotEmpty() || user.email in gauthBound) checkSecondFactor(user, c.p("authType"), c.required("code"))
        replacePassword(user, c.required("newPassword"))
        sessions.values.removeAll { it == user.email }
        return emptyMap<String, Any>()
    }

    private fun replacePassword(user: User, password: String) {
        users[user.email] = User(user.email, password, user.userId).also {
            it.verified = user.verified; it.mobileCode = user.mobileCode; it.mobile = user.mobile
            it.lastLoginTime = user.lastLoginTime; it.free.putAll(user.free)
        }
    }

    private fun checkSecondFactor(user: User, authType: String, code: String) {
        val secret = gauthBound[user.email]
        if (authType == "GOOGLE" && secret != null) {
            if (code != totp(secret)) throw Fail("200001038", "The Google Authenticator code is wrong")
        } else {
            checkCode(user, code)
        }
    }

    private fun deviceList(c: Call): Any = myDevices(c).map {
        mapOf("id" to it.pk, "agentType" to it.agentType, "content" to it.deviceId, "deviceName" to it.name,
            "isDel" to "0", "locationCity" to it.city, "loginIp" to it.ip, "countryShort" to "DE",
            "loginTime" to it.loginTime.toString(), "source" to "app", "userId" to c.me.userId)
    }

    /** Removes the device devicePk; the sessions bound to it end too. */
    private fun deviceDelete(c: Call): Any {
        val list = myDevices(c)
        c.required("deviceId") // the requesting install's id, as its login stored it
        val device = list.firstOrNull { it.pk == c.required("devicePk") } ?: throw Fail("200003001", "No such device")
        list.remove(device)
        deviceSessions.remove(device.deviceId)?.let { sessions.remove(it) }
        return device.pk
    }

    private fun deviceLog(c: Call): Any {
        val device = myDevices(c).firstOrNull { it.pk == c.required("devicePk") } ?: throw Fail("200003001", "No such device")
        return listOf(mapOf("clientType" to device.agentType, "description" to "Login", "ip" to device.ip,
            "ipLocation" to device.city, "operateTime" to device.loginTime.toString(), "operateType" to "login"))
    }

    private fun secretKey(c: Call): Any {
        val user = c.me
        if (user.email in gauthBound) throw Fail("200001040", "Google Authenticator is already bound")
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val secret = (1..16).map { alphabet[random.nextInt(32)] }.joinToString("")
        gauthSecrets[user.email] = secret
        return mapOf("secretKey" to secret, "qrcode" to "otpauth://totp/${user.email}?secret=$secret")
    }

    /** Binds the secret handed out: needs the password, the current code of that secret and, with a mobile, the SMS code. */
    private fun bindGoogle(c: Call): Any {
        val user = c.me
        val secret = gauthSecrets[user.email]
        if (secret == null || secret != c.required("secretKey")) throw Fail("200001041", "Generate a new key first")
        if (user.password != c.required("password")) throw Fail("200001004", "The password is wrong")
        if (c.required("googleCode") != totp(secret)) throw Fail("200001038", "The Google Authenticator code is wrong")
        if (user.mobile.isNotEmpty()) checkCode(user, c.required("smsCode"))
        gauthSecrets.remove(user.email)
        gauthBound[user.email] = secret
        return emptyMap<String, Any>()
    }

    private fun unbindGoogle(c: Call): Any {
        val user = c.me
        val secret = gauthBound[user.email] ?: throw Fail("200001042", "Google Authenticator is not bound")
        if (user.password != c.required("password")) throw Fail("200001004", "The password is wrong")
        if (c.required("googleCode") != totp(secret)) throw Fail("200001038", "The Google Authenticator code is wrong")
        gauthBound.remove(user.email)
        return emptyMap<String, Any>()
    }

    private fun sendBindMobileCode(c: Call): Any {
        val user = c.me
        pendingMobiles[user.email] = c.required("mobileCode") to c.required("mobile")
        codes[user.email] = newCode()
        return emptyMap<String, Any>()
    }

    private fun bindMobileNumber(c: Call): Any {
        val user = c.me
        val pending = pendingMobiles[user.email] ?: throw Fail("200001043", "Send the SMS code first")
        if (pending.second != c.required("mobile")) throw Fail("200001044", "The number differs from the one the code went to")
        checkCode(user, c.required("smsCode"))
        gauthBound[user.email]?.let { if (c.p("googleCode") != totp(it)) throw Fail("200001038", "The Google Authenticator code is wrong") }
        pendingMobiles.remove(user.email)
        user.mobileCode = pending.first
        user.mobile = pending.second
        return emptyMap<String, Any>()
    }

    private fun unbindMobile(c: Call): Any {
        val user = c.me
        if (user.mobile.isEmpty()) throw Fail("200001020", "No mobile number is bound")
        if (user.password != c.required("password")) throw Fail("200001004", "The password is wrong")
        checkCode(user, c.required("smsCode"))
        user.mobile = ""
        user.mobileCode = ""
        return emptyMap<String, Any>()
    }

    private fun inboxPage(c: Call): Any {
        val page = c.p("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
        val rows = c.p("rows").toIntOrNull()?.coerceIn(1, 100) ?: 20
        return inboxes[c.me.email].orEmpty().drop((page - 1) * rows).take(rows).map {
            mapOf("id" to it.id, "templateId" to 1, "insertTime" to it.time, "moduleId" to 1, "moduleName" to "System",
                "status" to if (it.read) 2 else 1, "icon" to null, "tagId" to 0,
                "message" to mapOf("title" to it.title, "content" to it.content, "activity" to null, "iosLink" to null, "androidLink" to ""))
        }
    }

    /** status 2 marks message id read; an empty id marks the whole inbox. */
    private fun inboxRead(c: Call): Any {
        if (c.p("status") != "2") throw Fail("000002", "Unsupported status ${c.p("status")}")
        val box = inboxes[c.me.email].orEmpty()
        val id = c.p("id")
        box.filter { id.isEmpty() || it.id == id }.forEach { it.read = true }
        return true
    }

    private fun inboxUnread(c: Call): Any = inboxes[c.me.email].orEmpty().count { !it.read }

    private val categories = listOf("AS" to "Account & security", "PA" to "Price alerts", "TN" to "Trade notifications")

    private fun switchesOf(user: User) = switches.getOrPut(user.email) {
        linkedMapOf("All" to true).apply { categories.forEach { put(it.first, true) } }
    }

    private fun switchState(user: User): Any {
        val state = switchesOf(user)
        val all = state.getValue("All")
        return mapOf("notiSwitch" to all, "plaformEnabled" to true, "switchList" to categories.map { (abbr, name) ->
            mapOf("name" to name, "abbr" to abbr, "status" to state.getValue(abbr), "show" to true, "enable" to all)
        })
    }

    private fun switchStatus(c: Call): Any = switchState(c.me)

    /** Whether [email] gets notifications of [abbr] ("All" or a category), as last saved. */
    @Synchronized
    fun notificationOn(email: String, abbr: String): Boolean = switchesOf(users.getValue(email.lowercase())).getValue(abbr)

    private fun switchOpenClose(c: Call): Any {
        val user = c.me
        val type = c.required("funcType")
        val state = switchesOf(user)
        if (type !in state) throw Fail("000002", "Unknown notification type $type")
        state[type] = c.required("open").toBoolean()
        return switchState(user)
    }

    /** The phone scanned the web page's code: binds it to the user; 024016 when unknown or used. */
    private fun qrScan(c: Call): Any {
        val user = c.me
        val qr = c.required("qrCode")
        if (qrLogins[qr] != "new") throw Fail("024016", "The QR code has expired")
        qrLogins[qr] = "scanned:" + user.email
        return emptyMap<String, Any>()
    }

    /** The user confirmed the web login on the phone. */
    private fun qrAuth(c: Call): Any {
        val user = c.me
        val qr = c.required("qrCode")
        if (qrLogins[qr] != "scanned:" + user.email) throw Fail("024016", "The QR code has expired")
        qrLogins[qr] = "confirmed"
        return emptyMap<String, Any>()
    }

    private fun deactivate(c: Call): Any {
        val user = c.me
        deactivated.add(user.email)
        sessions.values.removeAll { it == user.email }
        return ""
    }

    private fun base32(text: String): ByteArray {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        var buffer = 0
        var bits = 0
        val out = java.io.ByteArrayOutputStream()
        text.uppercase().filter { it != '=' }.forEach { ch ->
            buffer = (buffer shl 5) or alphabet.indexOf(ch)
            bits += 5
            if (bits >= 8) {
                out.write((buffer shr (bits - 8)) and 0xff)
                bits -= 8
            }
        }
        return out.toByteArray()
    }

    // ---- home ----
    // Home widgets and header, app update, device-profiling session, fee settings, open orders, boot
    // config, session refresh, push reports and click feedback, performance logs.

    private val widgetNames = listOf("WHAT_IS_NEW", "FAVORITES", "TOP_GAINERS_LOSERS", "OPEN_ORDER", "WALLET_OVERVIEW", "ACCOUNT_ACTIVITY")
    private val defaultWidgets = listOf("WHAT_IS_NEW", "FAVORITES", "TOP_GAINERS_LOSERS", "WALLET_OVERVIEW")
    private val shownWidgets = HashMap<String, List<String>>()              // email -> widgets shown on the home tab, in order
    private val banners = mutableListOf<Map<String, Any?>>()                 // "what's new" banners, newest last
    private val bnbFee = HashMap<String, Boolean>()                          // email -> pays fees in BNB
    private val fingerSessions = HashMap<String, String>()                   // email -> last profiling session id handed out
    private val reports = mutableListOf<Map<String, String>>()              // push device reports and click feedback, as sent
    private val monitorLogs = mutableListOf<Map<String, String>>()          // performance logs, as sent
    private var latestVersion = 0L                                          // versionCode of the newest app
    private var minVersion = 0L                                             // oldest versionCode still allowed

    @Synchronized
    fun addBanner(title: String, link: String?, deeplink: String?) {
        banners.add(linkedMapOf("id" to banners.size + 1, "title" to title, "info" to "", "link" to link, "lang" to "en",
            "priority" to "1", "pic" to "", "smallPic" to "", "largePic" to "", "type" to 1, "appPic" to "", "iosPic" to "",
            "deeplink" to deeplink))
    }

    /** The widgets [email] sees on the home tab, in order. */
    @Synchronized
    fun widgetsOf(email: String): List<String> = shownWidgets[email.lowercase()] ?: defaultWidgets

    /** Shows [names] on [email]'s home tab, in that order, as the widgets editor saves them. */
    @Synchronized
    fun showWidgets(email: String, names: List<String>) { shownWidgets[email.lowercase()] = names }

    /** A new app version: clients below [latest] are told to update, below [minSupported] they must. */
    @Synchronized
    fun releaseVersion(latest: Long, minSupported: Long) {
        latestVersion = latest
        minVersion = minSupported
    }

    @Synchronized
    fun fingerSessionId(email: String): String? = fingerSessions[email.lowercase()]

    @Synchronized
    fun paysFeesInBnb(email: String): Boolean = bnbFee[email.lowercase()] ?: false

    /** Push reports and feedback received so far, each with its path under "path". */
    @Synchronized
    fun pushReports(): List<Map<String, String>> = reports.toList()

    @Synchronized
    fun monitorLogs(): List<Map<String, String>> = monitorLogs.toList()

    /** The signed-in user, or null for a guest (friendly paths take both). */
    private fun meOrNull(c: Call): User? = c.token?.let { sessions[it] }?.let { users[it] }

    private fun homeInfo(c: Call): Any {
        val user = meOrNull(c)
        val shown = user?.let { shownWidgets[it.email] } ?: defaultWidgets
        val widgets = shown.map { widget(it, true) } + widgetNames.filter { it !in shown }.map { widget(it, false) }
        return mapOf("header" to header(user), "widgets" to widgets)
    }

    private fun widget(name: String, shown: Boolean): Map<String, Any> = mapOf("name" to name, "activity" to shown,
        "data" to when (name) {
            "WHAT_IS_NEW" -> gson.toJson(banners)
            "TOP_GAINERS_LOSERS" -> gson.toJson(mapOf("gainersCount" to 3, "losersCount" to 3))
            else -> ""
        })

    /** What the header shows: a sign-in prompt, the balance, or the next security step. */
    private fun header(user: User?): Map<String, Any> {
        if (user == null) return mapOf("status" to "NOT_LOGIN", "totalAsset" to "0", "changeAmount" to 0.0,
            "percentage" to 0.0, "range" to "24h", "eyeOpen" to true)
        var now = ZERO
        var dayAgo = ZERO
        user.free.forEach { (code, free) -> coins.getValue(code).let { now += free * it.usd; dayAgo += free * it.usdDayAgo } }
        val status = when {
            now.signum() > 0 -> "HAS_BALANCE"
            user.mobile.isEmpty() && user.email !in gauthBound -> "TWO_FA_DISABLE"
            else -> "TWO_FA_ENABLE_AND_NO_KYC"
        }
        val percentage = if (dayAgo.signum() == 0) ZERO else (now - dayAgo).divide(dayAgo, 4, RoundingMode.HALF_UP)
        return mapOf("status" to status, "totalAsset" to usd(now), "changeAmount" to (now - dayAgo).setScale(2, RoundingMode.HALF_UP).toDouble(),
            "percentage" to percentage.toDouble(), "range" to "24h", "eyeOpen" to true)
    }

    /** Shows the listed widgets in that order; every other widget is hidden. */
    private fun saveWidgets(c: Call): Any {
        val user = c.me
        val names = JsonParser.parseString(c.required("widgets")).asJsonArray.map { it.asString }
        names.firstOrNull { it !in widgetNames }?.let { throw Fail("000002", "Unknown widget $it") }
        if (names.isEmpty() || names.toSet().size != names.size) throw Fail("000002", "Widgets must be listed once each")
        shownWidgets[user.email] = names
        return true
    }

    /** Compares the client's versioncode header with the released versions. */
    private fun updateInfo(c: Call): Any {
        val version = c.request.getHeader("versioncode")?.toLongOrNull() ?: c.p("versionCode").toLongOrNull() ?: 0L
        return mapOf("needUpdate" to (version < latestVersion), "force" to (version < minVersion))
    }

    private fun fingerSession(c: Call): Any {
        val id = newToken().take(32)
        fingerSessions[c.me.email] = id
        return mapOf("fingerSessionId" to id)
    }

    private fun commissionStatus(c: Call): Any {
        bnbFee[c.me.email] = c.required("useBnbFee").toBoolean()
        return emptyMap<String, Any>()
    }

    /** Paying fees in BNB gives a 25% discount. */
    private fun tradeInfo(c: Call): Any {
        c.me
        return mapOf("commission" to mapOf("rate" to "0.25"))
    }

    /** The app's dynamic settings; the API host the request came to is the verified one. */
    private fun bootConfig(c: Call): Any {
        val host = c.request.requestUrl?.host.orEmpty()
        return mapOf("connectTimeout" to "15", "reqTimeout" to "15", "resTimeout" to "15", "apiVerifiedDomains" to listOf(host),
            "webviewDomainWhitelist" to emptyList<String>(), "webviewVerifiedDomains" to listOf(host),
            "apiDomainList" to emptyList<Any>(), "networkPolicy" to emptyList<Any>(), "webviewCachePolicy" to emptyList<Any>(),
            "routePathWhitelist" to emptyList<String>(), "delistedCoins" to emptyList<String>(), "disbaledConfig" to "")
    }

    /** A still-valid session answers with its token; an ended one fails, which signs the app out. */
    private fun authToken(c: Call): Any {
        val token = c.token
        if (token == null || token !in sessions) throw Fail("100001005", "The login has expired, please log in again")
        return token
    }

    private fun pushDeviceReport(c: Call): Any {
        reports.add(c.params + ("path" to "update"))
        return true
    }

    private fun pushFeedback(c: Call): Any {
        if (c.p("action").isEmpty()) throw Fail("000002", "Missing parameter action")
        reports.add(c.params + ("path" to "feedback"))
        return true
    }

    private fun monitorLog(c: Call): Any {
        c.required("data-list")
        monitorLogs.add(c.params.toMap())
        return emptyMap<String, Any>()
    }

    // ---- trade ----
    // Spot orders per user. A market order fills at once at the pair's price; a limit order that does not
    // cross the price rests open with its funds locked (taken from free); a stop-limit rests until the price
    // reaches its stop, then works as a limit order. Every change goes to the user's data streams as an
    // executionReport, followed by the balances (outboundAccountInfo). Fee: 0.1 % of what is received.

    private class Fill(val tradeId: Long, val price: BigDecimal, val qty: BigDecimal, val fee: BigDecimal,
                       val feeAsset: String, val time: Long)

    private class Order(val id: Long, val email: String, val symbol: String, val base: String, val quote: String,
                        val side: String, val type: String, val price: BigDecimal, val stopPrice: BigDecimal,
                        val qty: BigDecimal, val time: Long) {
        var status = "NEW"
        var triggered = type == "LIMIT" || type == "MARKET"
        var locked = ZERO
        var executed = ZERO
        var quoteAmount = ZERO
        val fills = mutableListOf<Fill>()
        val open: Boolean get() = status == "NEW" || status == "PARTIALLY_FILLED"
    }

    private val orders = mutableListOf<Order>()
    private val tradePrices = HashMap<String, BigDecimal>()
    private var lastOrderId = 10_000L
    private var lastTradeId = 0L
    private val tradeFee = BigDecimal("0.001")

    /** A limit order [email] placed earlier, resting open with its funds locked. */
    @Synchronized
    fun placeLimitOrder(email: String, base: String, quote: String, side: String, qty: String, price: String) {
        val user = userOf(email)
        val need = if (side == "SELL") BigDecimal(qty) else BigDecimal(qty) * BigDecimal(price)
        val payAsset = if (side == "SELL") base else quote
        user.free[payAsset] = (user.free[payAsset] ?: ZERO) - need
        orders += Order(++lastOrderId, user.email, base + quote, base, quote, side, "LIMIT", BigDecimal(price), ZERO,
            BigDecimal(qty), System.currentTimeMillis()).also { it.locked = need }
    }

    /** A trade of others on [symbol] (e.g. "BTCUSDT") at [price]: resting orders that it reaches trigger or fill. */
    @Synchronized
    fun setTradePrice(symbol: String, price: String) {
        if (symbol.uppercase() in marketPairs) marketTrade(symbol, price, "0.0001") else tradePrices[symbol.uppercase()] = BigDecimal(price)
        orders.filter { it.symbol == symbol.uppercase() && it.open }.forEach { match(it, BigDecimal(price)) }
    }

    /** Free balance of [asset] held by [email]. */
    @Synchronized
    fun freeBalance(email: String, asset: String): BigDecimal = users.getValue(email.lowercase()).free[asset] ?: ZERO

    /** The last price: the market's last trade, else the one set by [setTradePrice], else the USD prices divided. */
    private fun tradePrice(symbol: String, base: String, quote: String): BigDecimal =
        marketPairs[symbol]?.last ?: tradePrices[symbol] ?: coins.getValue(base).usd.divide(coins.getValue(quote).usd, 8, RoundingMode.DOWN).stripTrailingZeros()

    private fun tradePairOf(symbol: String): Pair<String, String> = coins.keys.firstNotNullOfOrNull { quote ->
        symbol.removeSuffix(quote).takeIf { symbol.endsWith(quote) && it in coins && it != quote }?.let { it to quote }
    } ?: throw Fail("-1121", "Invalid symbol.")

    private fun decimal(c: Call, name: String): BigDecimal =
        c.p(name).ifEmpty { "0" }.let { runCatching { BigDecimal(it) }.getOrNull() } ?: throw Fail("-1100", "Illegal characters found in parameter '$name'")

    private fun placeOrder(c: Call): Any {
        val user = c.me
        val symbol = c.required("symbol").uppercase()
        val (base, quote) = tradePairOf(symbol)
        val side = c.required("side").uppercase().takeIf { it == "BUY" || it == "SELL" } ?: throw Fail("-1117", "Invalid side.")
        val type = c.required("type").uppercase()
        if (type !in listOf("MARKET", "LIMIT", "STOP_LOSS_LIMIT", "TAKE_PROFIT_LIMIT")) throw Fail("-1116", "Invalid orderType.")
        val qty = decimal(c, "quantity")
        if (qty.signum() <= 0) throw Fail("-1013", "Invalid quantity.")
        val price = if (type == "MARKET") ZERO else decimal(c, "price")
        if (type != "MARKET" && price.signum() <= 0) throw Fail("-1013", "Invalid price.")
        val stopPrice = if (type.startsWith("STOP") || type.startsWith("TAKE")) decimal(c, "stopPrice") else ZERO
        if ((type.startsWith("STOP") || type.startsWith("TAKE")) && stopPrice.signum() <= 0) throw Fail("-1013", "Invalid stop price.")
        val last = tradePrice(symbol, base, quote)
        val payAsset = if (side == "BUY") quote else base
        val need = if (side == "SELL") qty else qty * (if (type == "MARKET") last else price)
        if ((user.free[payAsset] ?: ZERO) < need) throw Fail("-2010", "Account has insufficient balance for requested action.")
        val order = Order(++lastOrderId, user.email, symbol, base, quote, side, type, price, stopPrice, qty, System.currentTimeMillis())
        orders += order
        user.free[payAsset] = (user.free[payAsset] ?: ZERO) - need
        order.locked = need
        if (type == "MARKET") fill(order, last) else {
            report(order, "NEW", null)
            match(order, last)
            if (order.open) pushBalances(user)
        }
        return mapOf("clientOrderId" to "app-${order.id}", "cummulativeQuoteQty" to amount(order.quoteAmount),
            "executedQty" to amount(order.executed), "fills" to order.fills.map { "${amount(it.qty)}@${amount(it.price)}" },
            "orderId" to order.id.toString(), "origQty" to amount(qty), "price" to amount(price), "side" to side,
            "status" to order.status, "symbol" to symbol, "timeInForce" to "GTC", "transactTime" to order.time.toString(), "type" to type)
    }

    /** Triggers a stop order the price has reached, and fills a working limit order the price crosses. */
    private fun match(order: Order, last: BigDecimal) {
        if (!order.triggered) {
            val up = (order.type == "STOP_LOSS_LIMIT") == (order.side == "BUY")
            order.triggered = if (up) last >= order.stopPrice else last <= order.stopPrice
        }
        if (order.triggered && (if (order.side == "BUY") last <= order.price else last >= order.price)) fill(order, last)
    }

    private fun fill(order: Order, price: BigDecimal) {
        val user = users.getValue(order.email)
        val qty = order.qty - order.executed
        val quoteAmount = (qty * price).setScale(8, RoundingMode.DOWN)
        val (gotAsset, got) = if (order.side == "BUY") order.base to qty else order.quote to quoteAmount
        val fee = (got * tradeFee).setScale(8, RoundingMode.UP)
        val spent = if (order.side == "BUY") quoteAmount else qty
        val payAsset = if (order.side == "BUY") order.quote else order.base
        user.free[payAsset] = (user.free[payAsset] ?: ZERO) + order.locked - spent
        order.locked = ZERO
        user.free[gotAsset] = (user.free[gotAsset] ?: ZERO) + got - fee
        order.executed += qty
        order.quoteAmount += quoteAmount
        order.status = "FILLED"
        val trade = Fill(++lastTradeId, price, qty, fee, gotAsset, System.currentTimeMillis())
        order.fills += trade
        if (order.symbol in marketPairs) marketTrade(order.symbol, price.toPlainString(), qty.toPlainString(), order.side == "SELL")
        report(order, "TRADE", trade)
        pushBalances(user)
    }

    private fun cancel(order: Order) {
        val user = users.getValue(order.email)
        val payAsset = if (order.side == "BUY") order.quote else order.base
        user.free[payAsset] = (user.free[payAsset] ?: ZERO) + order.locked
        order.locked = ZERO
        order.status = "CANCELED"
        report(order, "CANCELED", null)
        pushBalances(user)
    }

    private fun openOf(c: Call): List<Order> {
        val email = c.me.email
        val symbol = c.p("symbol").uppercase()
        return orders.filter { it.email == email && it.open && (symbol.isEmpty() || it.symbol == symbol) }
    }

    private fun ids(c: Call, name: String): List<String> = c.p(name).let { raw ->
        if (raw.startsWith("[")) JsonParser.parseString(raw).asJsonArray.map { it.asString } else raw.split(',').filter { it.isNotBlank() }
    }

    private fun cancelOrders(c: Call): Any {
        val open = openOf(c)
        val symbols = ids(c, "symbols").map { it.uppercase() }
        val (done, failed) = ids(c, "orderIds").withIndex().partition { (i, id) ->
            open.firstOrNull { it.id.toString() == id && (symbols.getOrNull(i).isNullOrEmpty() || it.symbol == symbols[i]) }?.also(::cancel) != null
        }
        return mapOf("successList" to done.map { it.value }, "failureList" to failed.map { it.value })
    }

    private fun cancelAllOrders(c: Call): Any {
        val open = openOf(c)
        open.forEach(::cancel)
        return mapOf("successList" to open.map { it.id.toString() }, "failureList" to emptyList<String>())
    }

    private fun openOrders(c: Call): Any = openOf(c).filter { c.p("orderId").isEmpty() || it.id.toString() == c.p("orderId") }
        .sortedByDescending { it.id }.map(::orderJson)

    /** Closed orders (filled or cancelled), newest first, filtered and paged as asked. */
    private fun tradeOrders(c: Call): Any {
        val email = c.me.email
        fun long(name: String) = c.p(name).toLongOrNull()
        val list = orders.filter { o ->
            o.email == email && !o.open &&
                (c.p("orderId").isEmpty() || o.id.toString() == c.p("orderId")) &&
                (c.p("symbol").isEmpty() || o.symbol == c.p("symbol").uppercase()) &&
                (c.p("baseAsset").isEmpty() || o.base == c.p("baseAsset").uppercase()) &&
                (c.p("quoteAsset").isEmpty() || o.quote == c.p("quoteAsset").uppercase()) &&
                (c.p("direction").isEmpty() || o.side == c.p("direction").uppercase()) &&
                (c.p("status").isEmpty() || o.status == c.p("status").uppercase()) &&
                o.time >= (long("startTime") ?: 0L) && o.time <= (long("endTime") ?: Long.MAX_VALUE) &&
                !(c.p("hideCancel") == "true" && o.status == "CANCELED" && o.fills.isEmpty())
        }.sortedByDescending { it.id }
        val rows = (long("rows") ?: 20L).toInt().coerceAtLeast(1)
        val page = (long("page") ?: 1L).toInt().coerceAtLeast(1)
        return list.drop((page - 1) * rows).take(rows).map(::orderJson)
    }

    /** The fills of one order of the caller. */
    private fun userTrades(c: Call): Any {
        val user = c.me
        val order = orders.firstOrNull { it.email == user.email && it.id.toString() == c.required("orderId") } ?: return emptyList<Any>()
        val end = c.p("endTime").toLongOrNull() ?: Long.MAX_VALUE
        return order.fills.filter { it.time >= (c.p("startTime").toLongOrNull() ?: 0L) && it.time <= end }.map {
            val total = amount((it.qty * it.price).setScale(8, RoundingMode.DOWN))
            mapOf("activeBuy" to (order.side == "BUY"), "baseAsset" to order.base, "email" to user.email, "fee" to amount(it.fee),
                "feeAsset" to it.feeAsset, "money" to total, "price" to amount(it.price), "productName" to order.symbol,
                "qty" to amount(it.qty), "quoteAsset" to order.quote, "realPnl" to "0", "side" to order.side, "symbol" to order.symbol,
                "time" to it.time.toString(), "totalQuota" to total, "tradeId" to it.tradeId.toString(), "userId" to user.userId)
        }
    }

    private fun orderJson(o: Order) = mapOf("symbol" to o.symbol, "orderId" to o.id.toString(), "time" to o.time.toString(),
        "side" to o.side, "type" to o.type, "price" to amount(o.price), "stopPrice" to amount(o.stopPrice), "origQty" to amount(o.qty),
        "executedQty" to amount(o.executed), "executedPrice" to if (o.executed.signum() == 0) "0" else amount(o.quoteAmount.divide(o.executed, 8, RoundingMode.DOWN)),
        "baseAsset" to o.base, "quoteAsset" to o.quote, "status" to o.status,
        "statusCode" to listOf("NEW", "PARTIALLY_FILLED", "FILLED", "CANCELED").indexOf(o.status).toString(), "hasDetail" to o.fills.isNotEmpty())

    /**
     * This executionReport carries fewer fields than the public one. It has no trade id (t),
     * cumulative quote quantity (Z), maker flag (m) or reject reason (r), among others.
     */
    private fun report(o: Order, execution: String, trade: Fill?) = pushTo(o.email, gson.toJson(mapOf("e" to "executionReport",
        "E" to System.currentTimeMillis(), "s" to o.symbol, "c" to "app-${o.id}", "S" to o.side, "o" to o.type, "f" to "GTC",
        "q" to amount(o.qty), "p" to amount(o.price), "P" to amount(o.stopPrice), "x" to execution, "X" to o.status, "i" to o.id.toString(),
        "l" to amount(trade?.qty ?: ZERO), "z" to amount(o.executed), "L" to amount(trade?.price ?: ZERO), "n" to amount(trade?.fee ?: ZERO),
        "N" to trade?.feeAsset, "T" to (trade?.time ?: o.time), "O" to o.time)))

    /** Balances with what the user's open orders hold locked. */
    private fun pushBalances(user: User) = pushTo(user.email, accountInfo(user))

    /** What the user's open orders hold of [asset]. */
    private fun lockedIn(user: User, asset: String): BigDecimal =
        orders.filter { it.email == user.email && it.open && (if (it.side == "BUY") it.quote else it.base) == asset }.fold(ZERO) { s, o -> s + o.locked }

    /** What the user holds of [asset], free and in open orders. */
    private fun holding(user: User, asset: String): BigDecimal = (user.free[asset] ?: ZERO) + lockedIn(user, asset)

    private fun pushTo(email: String, message: String) =
        listenKeys.filterValues { it.first == email }.keys.forEach { key -> streams[key]?.forEach { it.send(message) } }
    // ---- market ----
    // Trading pairs of the coins against USDT, BTC and USD. Each pair keeps its aggregate trades (seeded from
    // the coins' prices of 24 h ago to their prices now, one every 30 min), an order book around the last
    // price and an update id. Products, tickers, klines, depth and agg trades are computed from that state;
    // a trade (marketTrade) or a book change (setBookLevel) is pushed on the market streams:
    // "!miniTicker@arr", "<symbol>@aggTrade", "<symbol>@kline_<interval>", "<symbol>@depth".

    private val dayMs = 24 * 3_600_000L

    private class MarketTrade(val id: Int, val price: BigDecimal, val qty: BigDecimal, val time: Long, val buyerMaker: Boolean)

    private inner class MarketPair(val base: Coin, val quote: Coin, val tick: BigDecimal, val lot: BigDecimal) {
        val symbol = base.code + quote.code
        val trades = mutableListOf<MarketTrade>()
        val bids = java.util.TreeMap<BigDecimal, BigDecimal>(Comparator.reverseOrder())
        val asks = java.util.TreeMap<BigDecimal, BigDecimal>()
        var updateId = 1L

        fun price(usd: BigDecimal) = usd.divide(quote.usd, tick.scale(), RoundingMode.HALF_UP)
        val last: BigDecimal get() = trades.last().price
        fun dayTrades(now: Long = System.currentTimeMillis()) = trades.filter { it.time >= now - dayMs }
    }

    private val marketPairs: Map<String, MarketPair> = listOf("USDT" to "0.01", "BTC" to "0.000001", "USD" to "0.01")
        .flatMap { (quote, tick) ->
            listOf("BTC", "ETH", "LTC").filter { it != quote }.map { base ->
                MarketPair(coins.getValue(base), coins.getValue(quote), BigDecimal(tick), BigDecimal("0.0001")).apply { seed() }
            }
        }.associateBy { it.symbol }

    private val marketSockets = HashMap<String, MutableList<WebSocket>>()      // stream name -> open sockets
    private val favourites = HashMap<String, MutableList<String>>()            // email -> watched symbols
    private val alerts = HashMap<String, MutableList<Map<String, Any>>>()      // email -> price alerts
    private var alertIds = 1000
    private val circulatingSupply = mapOf("BTC" to "19000000", "ETH" to "120000000", "LTC" to "73000000")
    private val maxSupply = mapOf("BTC" to "21000000", "ETH" to "0", "LTC" to "84000000")
    private val issued = mapOf("BTC" to (1230940800000L to "0"), "ETH" to (1438214400000L to "0.311"), "LTC" to (1317945600000L to "0"))

    private fun MarketPair.seed() {
        val now = System.currentTimeMillis()
        val from = price(base.usdDayAgo)
        val to = price(base.usd)
        for (k in 0..48) {
            val p = (from + (to - from) * BigDecimal(k) / BigDecimal(48)).setScale(tick.scale(), RoundingMode.HALF_UP)
            trades += MarketTrade(k + 1, p, lot * BigDecimal(100 + k % 5 * 25), now - dayMs + 60_000L + k * 30 * 60_000L, k % 2 == 0)
        }
        val step = (last * BigDecimal("0.0005")).setScale(tick.scale(), RoundingMode.DOWN).max(tick)
        for (i in 1..20) {
            bids[last - step * BigDecimal(i)] = lot * BigDecimal(i * 250)
            asks[last + step * BigDecimal(i)] = lot * BigDecimal(i * 250)
        }
    }

    private fun pairOf(c: Call) = marketPairs[c.required("symbol").uppercase()] ?: throw Fail("-1121", "Invalid symbol.", 400)

    private fun ticker(p: MarketPair): Map<String, Any> {
        val day = p.dayTrades()
        val open = day.first().price
        return mapOf("s" to p.symbol, "o" to open.toPlainString(), "c" to p.last.toPlainString(),
            "h" to day.maxOf { it.price }.toPlainString(), "l" to day.minOf { it.price }.toPlainString(),
            "v" to amount(day.fold(ZERO) { s, t -> s + t.qty }), "q" to amount(day.fold(ZERO) { s, t -> s + t.qty * t.price }),
            "p" to (p.last - open).toPlainString())
    }

    private fun products(c: Call): Any = marketPairs.values.map { p ->
        val t = ticker(p)
        mapOf("symbol" to p.symbol, "baseAsset" to p.base.code, "quoteAsset" to p.quote.code, "baseAssetName" to p.base.name,
            "quoteAssetName" to p.quote.name, "parentMarket" to p.quote.code, "open" to t["o"], "close" to t["c"], "high" to t["h"],
            "low" to t["l"], "volume" to t["v"], "quoteVolume" to t["q"], "change" to t["p"], "tickSize" to p.tick.toPlainString(),
            "minTrade" to p.lot.toPlainString(), "trendChart" to "", "margin" to false)
    }

    private fun serverTime(c: Call): Any = System.currentTimeMillis().toString()

    private fun portfolio(c: Call): Any = favourites.getOrPut(c.me.email) { mutableListOf() }

    private fun portfolioAdd(c: Call): Any {
        val symbol = pairOf(c).symbol
        favourites.getOrPut(c.me.email) { mutableListOf() }.apply { remove(symbol); add(symbol) }
        return emptyMap<String, Any>()
    }

    private fun portfolioDel(c: Call): Any {
        val symbols = c.required("symbols").split(',').map { it.trim().uppercase() }
        favourites.getOrPut(c.me.email) { mutableListOf() }.removeAll { it in symbols }
        return emptyMap<String, Any>()
    }

    private fun alertsLoad(c: Call): Any = alerts.getOrPut(c.me.email) { mutableListOf() }

    /** The target must be a positive price on the pair's tick and within 100x of the last price either way. */
    private fun alertAdd(c: Call): Any {
        val user = c.me
        val pair = marketPairs[c.required("baseAsset").uppercase() + c.required("quoteAsset").uppercase()]
            ?: throw Fail("-1121", "Invalid symbol.")
        val price = c.required("price").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw Fail("300001", "Invalid price")
        if (price.stripTrailingZeros().scale() > pair.tick.scale()) throw Fail("300002", "Price does not match the tick size")
        if (price > pair.last * BigDecimal(100) || price * BigDecimal(100) < pair.last) throw Fail("300003", "Price is too far from the market")
        val alert = mapOf("id" to (alertIds++).toString(), "userId" to user.userId, "baseAsset" to pair.base.code,
            "quoteAsset" to pair.quote.code, "price" to price.toPlainString(), "lastPrice" to pair.last.toPlainString(),
            "side" to if (price > pair.last) 1 else 0)
        alerts.getOrPut(user.email) { mutableListOf() }.add(alert)
        return alert
    }

    private fun alertDelete(c: Call): Any {
        val ids = c.required("idList").split(',').map { it.trim() }
        alerts.getOrPut(c.me.email) { mutableListOf() }.removeAll { it["id"] in ids }
        return emptyMap<String, Any>()
    }

    private fun currencies(c: Call): Any {
        val name = c.required("symbol")
        val coin = coins.values.firstOrNull { it.code.equals(name, true) || it.name.equals(name, true) } ?: return emptyList<Any>()
        val supply = circulatingSupply[coin.code] ?: return emptyList<Any>()
        val rank = circulatingSupply.keys.sortedByDescending { BigDecimal(circulatingSupply.getValue(it)) * coins.getValue(it).usd }.indexOf(coin.code) + 1
        return listOf(mapOf("symbol" to coin.code, "rank" to rank.toString(), "circulatingSupply" to supply,
            "marketCap" to usd(BigDecimal(supply) * coin.usd), "maxSupply" to maxSupply[coin.code], "totalSupply" to supply,
            "issueDate" to issued.getValue(coin.code).first.toString(), "issuePriceUsd" to issued.getValue(coin.code).second,
            "url" to "", "explorerUrls" to "", "details" to emptyList<Any>()))
    }

    /** The exchange-style paths answer plain JSON, without the envelope. */
    private fun marketApi(path: String, c: Call): MockResponse = try {
        val body: Any = when (path) {
            "/api/v1/depth" -> pairOf(c).let { p ->
                val limit = c.p("limit").toIntOrNull() ?: 100
                // Any limit is used as given here, and the book never holds more than the levels
                // seeded or set. The exchange's public depth endpoint accepts only a fixed set of
                // limits (5, 10, 20, 50, 100, 500, 1000, 5000).
                mapOf("lastUpdateId" to p.updateId, "bids" to levels(p.bids, limit), "asks" to levels(p.asks, limit))
            }
            "/api/v1/aggTrades" -> pairOf(c).let { p -> p.trades.takeLast(c.p("limit").toIntOrNull() ?: 500).map { aggTrade(p, it) } }
            "/api/v1/klines" -> pairOf(c).let { p -> klines(p, intervalMs(c.required("interval"))) }
            else -> throw Fail("404", "No such path: $path", 404)
        }
        MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(body))
    } catch (f: Fail) {
        // The error code goes out as a JSON string here (for example "-1121"). The exchange's
        // public API sends it as a number.
        MockResponse().setResponseCode(f.status).setBody(gson.toJson(mapOf("code" to f.code, "msg" to f.message)))
    }

    private fun levels(book: Map<BigDecimal, BigDecimal>, limit: Int) =
        book.entries.take(limit).map { listOf(it.key.toPlainString(), it.value.toPlainString()) }

    private fun aggTrade(p: MarketPair, t: MarketTrade) = mapOf("e" to "aggTrade", "E" to t.time, "s" to p.symbol, "a" to t.id,
        "p" to t.price.toPlainString(), "q" to t.qty.toPlainString(), "f" to t.id, "l" to t.id, "T" to t.time, "m" to t.buyerMaker, "M" to true)

    private fun intervalMs(interval: String): Long {
        // Here any count followed by m, h, d, w or M is accepted, and M always means 30 days. The
        // public API takes only its listed intervals (1m, 3m, 5m, and so on up to 1M) and starts
        // 1M candles on calendar months.
        val n = interval.dropLast(1).toLongOrNull() ?: throw Fail("-1120", "Invalid interval.", 400)
        return n * when (interval.last()) {
            'm' -> 60_000L; 'h' -> 3_600_000L; 'd' -> dayMs; 'w' -> 7 * dayMs; 'M' -> 30 * dayMs
            else -> throw Fail("-1120", "Invalid interval.", 400)
        }
    }

    /**
     * A candle has nine fields here, ending with the trade count. The public kline arrays have
     * twelve: the taker buy base and quote volumes and an unused field follow the trade count.
     */
    private fun candle(trades: List<MarketTrade>, openTime: Long, ms: Long) = listOf(openTime,
        trades.first().price.toPlainString(), trades.maxOf { it.price }.toPlainString(), trades.minOf { it.price }.toPlainString(),
        trades.last().price.toPlainString(), amount(trades.fold(ZERO) { s, t -> s + t.qty }), openTime + ms - 1,
        amount(trades.fold(ZERO) { s, t -> s + t.qty * t.price }), trades.size)

    /**
     * The limit, startTime and endTime parameters are not read, so every interval holding a trade
     * comes back. The public klines endpoint pages by them, with a default limit of 500.
     */
    private fun klines(p: MarketPair, ms: Long) = p.trades.groupBy { it.time / ms * ms }.map { (open, list) -> candle(list, open, ms) }

    private fun marketStream(name: String): MockResponse? {
        val symbol = name.substringBefore('@').uppercase()
        if (!name.startsWith("!miniTicker@arr") && symbol !in marketPairs) return null
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(this@Backend) {
                marketSockets.getOrPut(name) { mutableListOf() }.add(webSocket)
                if (name.startsWith("!miniTicker@arr")) webSocket.send(miniTickers())
                Unit
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                synchronized(this@Backend) { marketSockets[name]?.remove(webSocket) }
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) =
                synchronized(this@Backend) { marketSockets[name]?.remove(webSocket); Unit }
        })
    }

    /**
     * Each entry also carries "p", the price change taken from ticker(); the public mini-ticker
     * has no such field. This array goes out on connect and after every marketTrade, for all
     * pairs. The public stream pushes only the symbols that changed, once a second.
     */
    private fun miniTickers() = gson.toJson(marketPairs.values.map { mapOf("e" to "24hrMiniTicker", "E" to System.currentTimeMillis()) + ticker(it) })

    private fun pushMarket(name: String, message: () -> String) {
        val sockets = marketSockets.filterKeys { it == name || it.startsWith("$name@") }.values.flatten()
        if (sockets.isNotEmpty()) message().let { text -> sockets.forEach { it.send(text) } }
    }

    /** A trade on the market: it becomes the last price and is pushed on the ticker, agg trade and kline streams. */
    @Synchronized
    fun marketTrade(symbol: String, price: String, qty: String, buyerMaker: Boolean = false) {
        val p = marketPairs.getValue(symbol.uppercase())
        val trade = MarketTrade(p.trades.last().id + 1, BigDecimal(price).setScale(p.tick.scale(), RoundingMode.HALF_UP),
            BigDecimal(qty), System.currentTimeMillis(), buyerMaker)
        p.trades += trade
        pushMarket("!miniTicker@arr") { miniTickers() }
        val lower = p.symbol.lowercase()
        pushMarket("$lower@aggTrade") { gson.toJson(aggTrade(p, trade)) }
        marketSockets.keys.filter { it.startsWith("$lower@kline_") }.forEach { name ->
            val interval = name.substringAfter("@kline_")
            val ms = intervalMs(interval)
            val open = trade.time / ms * ms
            val k = candle(p.trades.filter { it.time / ms * ms == open }, open, ms)
            // x is always false here, so no candle is ever reported closed. The public kline
            // stream sends x true on an interval's final update, and its k object also has first
            // and last trade ids, taker volumes and more.
            val message = gson.toJson(mapOf("e" to "kline", "E" to trade.time, "s" to p.symbol, "k" to mapOf("t" to k[0], "T" to k[6],
                "s" to p.symbol, "i" to interval, "o" to k[1], "c" to k[4], "h" to k[2], "l" to k[3], "v" to k[5], "q" to k[7], "n" to k[8], "x" to false)))
            marketSockets[name]?.forEach { it.send(message) }
        }
    }

    /**
     * Sets the quantity at a price level of the book (0 removes it) under a new update id, pushed on the depth
     * stream; with [publish] false the update is lost on the way, so the next one leaves a gap.
     */
    @Synchronized
    fun setBookLevel(symbol: String, bid: Boolean, price: String, qty: String, publish: Boolean = true) {
        val p = marketPairs.getValue(symbol.uppercase())
        val book = if (bid) p.bids else p.asks
        val level = BigDecimal(price)
        if (BigDecimal(qty).signum() == 0) book.remove(level) else book[level] = BigDecimal(qty)
        val id = ++p.updateId
        if (!publish) return
        val change = listOf(listOf(level.toPlainString(), qty))
        // Each book change is pushed at once as its own event, so U and u are always the same id.
        // The public depth stream batches the changes of each update period (1000 or 100 ms) into
        // one event covering a range of ids.
        pushMarket("${p.symbol.lowercase()}@depth") {
            gson.toJson(mapOf("e" to "depthUpdate", "E" to System.currentTimeMillis(), "s" to p.symbol, "U" to id, "u" to id,
                "b" to if (bid) change else emptyList(), "a" to if (bid) emptyList() else change))
        }
    }

    /** The symbols on [email]'s watchlist, as the backend holds them. */
    @Synchronized
    fun favouritesOf(email: String): List<String> = favourites[email.lowercase()].orEmpty().toList()

    /** [symbol] (e.g. "ETHUSDT") on [email]'s favourites, as the pair detail's star adds it. */
    @Synchronized
    fun addFavourite(email: String, symbol: String) { favourites.getOrPut(email.lowercase()) { mutableListOf() }.add(symbol.uppercase()) }

    /** The price alerts of [email]. */
    @Synchronized
    fun alertsOf(email: String): List<Map<String, Any>> = alerts[email.lowercase()].orEmpty().toList()
    // ---- payment ----
    // Pay methods (ACH linked through the bank-link SDK, debit cards, domestic and international wires),
    // link tokens, the pending ACH verification, fiat deposit/withdraw channels and orders, wire instructions.

    /** A bank account linked earlier through the bank-link screen. */
    @Synchronized
    fun linkAchAccount(email: String, accountId: String): String =
        newPayMethod(userOf(email), "ACH", linkedBankName(accountId), accountId, "ACH", linkedAccountId = accountId).id

    private class PayMethodRecord(val id: String, val type: String, val bankName: String, val accountNumber: String,
                                  val modeType: String, val cardType: String = "", val linkedAccountId: String = "") {
        var reAuthRequired = false
        var details: Map<String, String> = emptyMap()
    }

    /** A deposit verification still open: PENDING in mode ACH_SAMEDAY_DEPOSIT or ACH_AUTOMATED_DEPOSIT. */
    private class PendingAuth(val mode: String, val accountId: String)

    private class FiatOrder(val id: String, val email: String, val kind: String, val amount: BigDecimal, val rail: String,
                            val payMethodId: String, val status: Int, val time: Long)

    /** One rail: limits in USD, matched by the pay method's modeType (mode) or by rail code. */
    private class Channel(val rail: String, val mode: String, val min: BigDecimal, val perDay: BigDecimal,
                          val minWithdraw: BigDecimal, val perWithdraw: BigDecimal)

    private val payMethodsByUser = HashMap<String, MutableList<PayMethodRecord>>() // email -> methods
    private val linkTokens = HashMap<String, String>()                              // link token -> email
    private val reauthTokens = HashMap<String, String>()                            // email -> pay method of the last re-auth link token
    private val pendingAuths = HashMap<String, PendingAuth>()                        // email -> open verification
    private val legalNames = HashMap<String, Pair<String, String>>()                 // email -> first, last name
    private val fiatOrders = mutableListOf<FiatOrder>()
    private var payMethodSeq = 0
    private val plaidClientName = "Exchange US"
    private val accountWithdrawPerDay = BigDecimal("50000")                       // all fiat sends of a day
    private val plaidPublicKey = newToken()

    private val channels = listOf(
        Channel("ACH", "ACH", BigDecimal("10"), BigDecimal("25000"), BigDecimal("10"), BigDecimal("25000")),
        Channel("DEBIT_CARD", "CARD", BigDecimal("10"), BigDecimal("5000"), BigDecimal("0"), BigDecimal("0")),
        Channel("WIRE", "wire", BigDecimal("100"), BigDecimal("1000000"), BigDecimal("100"), BigDecimal("1000000")),
        Channel("SWIFT", "SWIFT", BigDecimal("100"), BigDecimal("1000000"), BigDecimal("100"), BigDecimal("1000000"))
    )

    // code, stateCode, en, cn
    private val usStates = listOf(
        listOf("US-CA", "CA", "California", "加利福尼亚州"), listOf("US-NY", "NY", "New York", "纽约州"),
        listOf("US-TX", "TX", "Texas", "德克萨斯州"), listOf("US-WA", "WA", "Washington", "华盛顿州"),
        listOf("US-FL", "FL", "Florida", "佛罗里达州")
    ).map { mapOf("code" to it[0], "stateCode" to it[1], "en" to it[2], "cn" to it[3], "nationality" to "US", "enable" to "1") }

    /** The name the user gave at identity verification (else taken from the e-mail address). */
    @Synchronized
    fun setLegalName(email: String, first: String, last: String) {
        legalNames[email.lowercase()] = first to last
    }

    /** A debit card as the card page of the web site adds it. */
    @Synchronized
    fun addDebitCard(email: String, bankName: String, cardNumber: String): String =
        newPayMethod(userOf(email), "CREDIT_CARD", bankName, cardNumber, "CARD", cardType = "VISA").id

    /** The bank asks the user to log in again before the ACH account can be used. */
    @Synchronized
    fun requireReauth(email: String, payMethodId: String) {
        methodsOf(userOf(email)).first { it.id == payMethodId }.reAuthRequired = true
    }

    @Synchronized
    fun payMethodsOf(email: String): List<Map<String, Any?>> = methodsOf(userOf(email)).map(::payMethodJson)

    private fun methodsOf(user: User) = payMethodsByUser.getOrPut(user.email) { mutableListOf() }

    private fun newPayMethod(user: User, type: String, bankName: String, accountNumber: String, modeType: String,
                             cardType: String = "", linkedAccountId: String = ""): PayMethodRecord {
        val digits = accountNumber.filter { it.isLetterOrDigit() }
        if (methodsOf(user).any { it.type == type && (it.accountNumber == digits || (linkedAccountId.isNotEmpty() && it.linkedAccountId == linkedAccountId)) })
            throw Fail("300001001", "This account is already linked")
        return PayMethodRecord("pm" + (++payMethodSeq), type, bankName, digits, modeType, cardType, linkedAccountId)
            .also { methodsOf(user).add(it) }
    }

    private fun payMethodJson(m: PayMethodRecord): Map<String, Any?> {
        val channel = channels.first { it.mode == m.modeType }
        val usedToday = fiatOrders.filter { it.payMethodId == m.id && it.kind == "DEPOSIT" && isToday(it.time) }.fold(ZERO) { a, o -> a + o.amount }
        return linkedMapOf("id" to m.id, "bankName" to m.bankName, "bankAccountNumber" to "****" + m.accountNumber.takeLast(4),
            "cardType" to m.cardType, "modeType" to m.modeType,
            "paymentType" to mapOf("ACH" to "ach", "CREDIT_CARD" to "debit", "WIRE" to "wire", "WIRE_INTERNATIONAL" to "intl wire")[m.type],
            "reAuth.Hidden" to m.reAuthRequired, "limitPerTime" to usd(channel.perDay), "payMethodLimitPerDay" to usd(channel.perDay),
            "payMethodLimitAvailable" to usd((channel.perDay - usedToday).max(ZERO)))
    }

    private fun isToday(time: Long) = time / dayMs == System.currentTimeMillis() / dayMs

    private fun plaidConf(c: Call): Any {
        c.me
        return mapOf("clientName" to plaidClientName, "env" to "sandbox", "key" to plaidPublicKey)
    }

    private fun linkTokenJson(token: String) = mapOf("linkToken" to token,
        "expiration" to java.time.Instant.ofEpochMilli(System.currentTimeMillis() + 4 * 3_600_000L).toString(), "requestId" to newToken().take(12))

    private fun createLinkToken(c: Call): Any {
        val token = "link-sandbox-" + newToken()
        linkTokens[token] = c.me.email
        return linkTokenJson(token)
    }

    /** GET: a link token to log in to the bank of an ACH account again; POST: the result of that login. */
    private fun reauthLinkToken(c: Call): Any {
        val user = c.me
        if (c.request.method == "POST") {
            c.required("plaidToken").takeIf { it.startsWith("public-") } ?: throw Fail("300001003", "Invalid public token")
            val id = reauthTokens.remove(user.email) ?: throw Fail("300001004", "No re-authorization was started")
            methodsOf(user).first { it.id == id }.reAuthRequired = false
            return true
        }
        val method = methodsOf(user).firstOrNull { it.id == c.required("bankAccountId") && it.type == "ACH" }
            ?: throw Fail("300001002", "No such bank account")
        val token = "link-sandbox-" + newToken()
        linkTokens[token] = user.email
        reauthTokens[user.email] = method.id
        return linkTokenJson(token)
    }

    /** A public token is what the bank-link screen hands out after a link token of this user opened it. */
    private fun checkPublicToken(user: User, publicToken: String) {
        if (!publicToken.startsWith("public-") || linkTokens.values.none { it == user.email })
            throw Fail("300001003", "Invalid public token")
    }

    private fun linkedBankName(accountId: String) = "Bank " + accountId.filter { it.isLetterOrDigit() }.take(4).uppercase()

    private fun addAch(c: Call): Any {
        val user = c.me
        checkPublicToken(user, c.required("plaidPublicToken"))
        val accountId = c.required("plaidAccountId")
        val method = newPayMethod(user, "ACH", linkedBankName(accountId), accountId, "ACH", linkedAccountId = accountId)
        return mapOf("payMethodId" to method.id)
    }

    /** Links an account whose ownership is still being verified (micro-deposits or automatic). */
    private fun buildUserInfo(c: Call): Any {
        val user = c.me
        checkPublicToken(user, c.required("publicToken"))
        val accountId = c.required("accountId")
        val pending = pendingAuths[user.email]
        if (pending != null && pending.accountId == accountId) {
            pendingAuths.remove(user.email)           // verified now: the account stays linked
            return true
        }
        newPayMethod(user, "ACH", linkedBankName(accountId), accountId, "ACH", linkedAccountId = accountId)
        when (c.p("authStatus")) {
            "pending_manual_verification" -> pendingAuths[user.email] = PendingAuth("ACH_SAMEDAY_DEPOSIT", accountId)
            "pending_automatic_verification" -> pendingAuths[user.email] = PendingAuth("ACH_AUTOMATED_DEPOSIT", accountId)
        }
        return true
    }

    private fun authStatus(c: Call): Any {
        val pending = pendingAuths[c.me.email] ?: return mapOf("authStatus" to "", "mode" to "", "accountId" to "")
        return mapOf("authStatus" to "PENDING", "mode" to pending.mode, "accountId" to pending.accountId)
    }

    private fun newPublicToken(c: Call): Any {
        val user = c.me
        val pending = pendingAuths[user.email]?.takeIf { it.accountId == c.required("accountId") }
            ?: throw Fail("300001005", "No verification is pending for this account")
        return mapOf("publicToken" to "public-sandbox-" + pending.accountId)
    }

    /** The verification ran out: the unverified account is unlinked. */
    private fun deleteExpiredAuth(c: Call): Any {
        val user = c.me
        val accountId = c.required("accountId")
        if (pendingAuths[user.email]?.accountId != accountId) throw Fail("300001005", "No verification is pending for this account")
        pendingAuths.remove(user.email)
        methodsOf(user).removeAll { it.linkedAccountId == accountId }
        return true
    }

    private fun addWire(c: Call): Any {
        val user = c.me
        val routing = c.required("routingNumber")
        if (routing.length != 9 || !routing.all { it.isDigit() }) throw Fail("300002001", "The routing number must have 9 digits")
        val account = c.required("bankAccountNumber")
        if (account.length !in 4..17) throw Fail("300002002", "The account number must have 4 to 17 characters")
        val address = listOf("street1", "city", "country", "region", "postalCode").associateWith { c.required(it) }
        val method = newPayMethod(user, "WIRE", "Bank " + routing.takeLast(4), account, "wire") // the app picks a wire with mode "wire"
        method.details = address + ("routingNumber" to routing)
        return mapOf("payMethodId" to method.id)
    }

    private fun addInternationalWire(c: Call): Any {
        val user = c.me
        val swift = c.required("swiftCode")
        if (swift.length != 8 && swift.length != 11) throw Fail("300002003", "The SWIFT code must have 8 or 11 characters")
        val beneficiary = JsonParser.parseString(c.required("beneficiaryAddress")).asJsonObject
        listOf("street1", "city", "country", "postalCode").forEach {
            if (beneficiary.get(it)?.takeUnless { v -> v.isJsonNull }?.asString.isNullOrBlank()) throw Fail("000002", "Missing parameter beneficiaryAddress.$it")
        }
        val method = newPayMethod(user, "WIRE_INTERNATIONAL", c.required("bankName"), c.required("bankAccountNumber"), "SWIFT")
        method.details = mapOf("swiftCode" to swift, "intermediaryBankName" to c.p("intermediaryBankName"), "beneficiaryCountry" to beneficiary.get("country").asString)
        return mapOf("payMethodId" to method.id)
    }

    /** The card page's form: a Visa or Mastercard number that passes the Luhn check. */
    private fun addDebitCardForm(c: Call): Any {
        val number = c.required("cardNumber").filter { it.isDigit() }
        val sum = number.reversed().mapIndexed { i, d -> (d - '0').let { if (i % 2 == 1) (it * 2).let { x -> if (x > 9) x - 9 else x } else it } }.sum()
        if (number.length != 16 || sum % 10 != 0) throw Fail("300003001", "Invalid card number")
        val type = mapOf('4' to "VISA", '5' to "MASTERCARD")[number[0]] ?: throw Fail("300003002", "Only Visa and Mastercard debit cards are accepted")
        return mapOf("payMethodId" to newPayMethod(c.me, "CREDIT_CARD", type.lowercase().replaceFirstChar { it.uppercase() }, number, "CARD", cardType = type).id)
    }

    /** Deposit: ACH and cards (a wire needs no method); Withdraw: ACH and wires; no type: all. */
    private fun payMethods(c: Call): Any {
        val allowed = when (c.p("businessType").lowercase()) {
            "deposit" -> setOf("ACH", "CREDIT_CARD")
            "withdraw" -> setOf("ACH", "WIRE", "WIRE_INTERNATIONAL")
            else -> setOf("ACH", "CREDIT_CARD", "WIRE", "WIRE_INTERNATIONAL")
        }
        val methods = methodsOf(c.me).filter { it.type in allowed }
        fun of(type: String) = methods.filter { it.type == type }.map(::payMethodJson)
        val sentToday = fiatOrders.filter { it.email == c.me.email && it.kind == "WITHDRAW" && isToday(it.time) }.fold(ZERO) { a, o -> a + o.amount }
        return mapOf("achs" to of("ACH"), "creditCards" to of("CREDIT_CARD"), "delete" to emptyList<Any>(),
            "accountLimitPerDay" to usd(accountWithdrawPerDay), "accountLimitAvailable" to usd((accountWithdrawPerDay - sentToday).max(ZERO)),
            "internationalWires" to of("WIRE_INTERNATIONAL"), "wires" to of("WIRE"))
    }

    private fun deletePayMethod(c: Call): Any {
        val user = c.me
        val method = methodsOf(user).firstOrNull { it.id == c.required("payMethodId") } ?: throw Fail("300001002", "No such payment method")
        methodsOf(user).remove(method)
        if (pendingAuths[user.email]?.accountId == method.linkedAccountId) pendingAuths.remove(user.email)
        return emptyMap<String, Any>()
    }

    /** The methods a user may add from each place of the app. */
    private fun supportPayModes(c: Call): Any {
        c.me
        return when (c.required("type")) {
            "DEPOSIT" -> listOf("ACH", "CREDIT_CARD")
            "WITHDRAW" -> listOf("ACH", "WIRE", "WIRE_INTERNATIONAL")
            "OCBS_BUY" -> listOf("ACH", "CREDIT_CARD")
            "OCBS_SELL" -> listOf("ACH")
            "SETTING" -> listOf("ACH", "CREDIT_CARD", "WIRE", "WIRE_INTERNATIONAL")
            else -> throw Fail("000002", "Unknown type ${c.p("type")}")
        }
    }

    private fun baseInfo(c: Call): Any {
        val user = c.me
        val (first, last) = legalNames[user.email] ?: (user.email.substringBefore('@').replaceFirstChar { it.uppercase() } to "")
        return mapOf("firstName" to first, "middleName" to "", "lastName" to last, "email" to user.email, "country" to "US",
            "fillType" to c.p("fillType"))
    }

    private fun chargeChannels(c: Call): Any {
        c.me
        if (coins[c.required("coin")]?.legal != true) throw Fail("300003001", "Fiat channels exist for USD only")
        return mapOf("rows" to channels.map {
            mapOf("railCode" to it.rail, "mode" to it.mode, "minChargeAmount" to usd(it.min), "chargeLimitPerDay" to usd(it.perDay),
                "minChargeAmountStep" to "0.01", "minWithdrawAmount" to usd(it.minWithdraw), "withdrawLimitPerTime" to usd(it.perWithdraw),
                "railFeeRate" to "0", "railFeeFixValue" to "0", "railFeeMinValue" to "0", "railFeeMaxValue" to "0",
                "platformFeeRate" to "0", "platformFeeFixValue" to "0", "platformFeeMinValue" to "0", "platformFeeMaxValue" to "0")
        })
    }

    private fun fiatAmount(c: Call): BigDecimal =
        c.required("amount").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw Fail("300003002", "Invalid amount")

    /** Deposit USD: ACH and debit card are credited at once, a wire when the money arrives (pending). */
    private fun applyCharge(c: Call): Any {
        val user = c.me
        val coin = c.required("coin")
        if (coins[coin]?.legal != true) throw Fail("300003001", "Fiat deposits are for USD only")
        val channel = channels.firstOrNull { it.rail == c.required("rail") } ?: throw Fail("300003003", "Unsupported rail")
        val amount = fiatAmount(c)
        if (amount < channel.min) throw Fail("300003004", "The minimum deposit is ${usd(channel.min)} USD")
        val today = fiatOrders.filter { it.email == user.email && it.kind == "DEPOSIT" && it.rail == channel.rail && isToday(it.time) }
            .fold(ZERO) { a, o -> a + o.amount }
        if (today + amount > channel.perDay) throw Fail("300003005", "This exceeds the daily limit of ${usd(channel.perDay)} USD")
        var methodId = ""
        if (channel.rail == "ACH" || channel.rail == "DEBIT_CARD") {
            val method = methodsOf(user).firstOrNull { it.id == c.required("addrId") && it.modeType == channel.mode }
                ?: throw Fail("300001002", "No such payment method")
            if (method.reAuthRequired) throw Fail("300001006", "Please log in to your bank again to use this account")
            if (pendingAuths[user.email]?.accountId.let { it != null && it == method.linkedAccountId })
                throw Fail("300001007", "This bank account is still being verified")
            if (channel.rail == "DEBIT_CARD" && (c.p("challengeId").isEmpty() || c.p("forterToken").isEmpty()))
                throw Fail("300003006", "The card check was not completed")
            methodId = method.id
        }
        val status = if (channel.rail == "WIRE" || channel.rail == "SWIFT") 1 else 7
        val order = FiatOrder("F" + (fiatOrders.size + 1_000_001), user.email, "DEPOSIT", amount, channel.rail, methodId, status, System.currentTimeMillis())
        fiatOrders += order
        if (status == 7) deposit(user.email, coin, amount.toPlainString())
        return mapOf("amount" to usd(amount), "paymentId" to order.id, "paymentStatus" to status, "email" to user.email,
            "mobile" to user.mobile, "externalId" to order.id, "msg" to "", "objs" to "", "publicKey" to "", "rows" to "", "userAccessToken" to "")
    }

    /** Withdraw USD to a linked ACH account or wire, after the 2FA code. */
    private fun applyWithdraw(c: Call): Any {
        val user = c.me
        val asset = c.required("asset")
        if (coins[asset]?.legal != true) throw Fail("300003001", "Fiat withdrawals are for USD only")
        val method = methodsOf(user).firstOrNull { it.id == c.required("addrId") && it.type != "CREDIT_CARD" }
            ?: throw Fail("300001002", "No such payment method")
        if (method.reAuthRequired) throw Fail("300001006", "Please log in to your bank again to use this account")
        val channel = channels.first { it.mode == method.modeType }
        val amount = fiatAmount(c)
        if (amount < channel.minWithdraw) throw Fail("300003004", "The minimum withdrawal is ${usd(channel.minWithdraw)} USD")
        if (amount > channel.perWithdraw) throw Fail("300003005", "The limit per withdrawal is ${usd(channel.perWithdraw)} USD")
        if ((user.free[asset] ?: ZERO) < amount) throw Fail("300003007", "Insufficient balance")
        checkCode(user, c.required("verifyCode"))
        user.free[asset] = (user.free[asset] ?: ZERO) - amount
        val order = FiatOrder("W" + (fiatOrders.size + 1_000_001), user.email, "WITHDRAW", amount, channel.rail, method.id, 1, System.currentTimeMillis())
        fiatOrders += order
        return mapOf("id" to order.id, "amount" to usd(amount), "status" to "PROCESSING")
    }

    /** Where to wire USD: the exchange's bank account, with the user's reference code. */
    private fun wireAccountDetail(c: Call): Any {
        val user = c.me
        return mapOf("isAchEnabled" to true, "isCreditEnabled" to true, "status" to 1, "usePlaid" to true,
            "wireTemplate" to mapOf("accountNumber" to "4001726658", "address" to "1 Market St, San Francisco, CA 94105",
                "bankAddress" to "100 Bank Plaza, New York, NY 10001", "bankPhone" to "+1 212 555 0100",
                "creditTo" to "$plaidClientName LLC", "depositoryBankName" to "Depository Trust Bank",
                "reference" to "BNC" + user.userId, "routingNumber" to "021000021", "swiftCode" to "DTBKUS33"))
    }

    // ---- wallet ----
    // Crypto networks per coin, deposit addresses per network (reset on request), crypto withdrawals
    // (apply after the 2FA code, confirmed by the e-mailed code, cancel, resend the mail), the withdraw
    // whitelist, the asset log (crypto moves and the fiat orders above) with its detail, recurring buys.

    /** One chain a coin moves on; [memo]: deposits need the tag shown with the address. */
    private class ChainNet(val network: String, val name: String, val regex: String, val fee: String, val min: String,
                           val memo: Boolean = false, val isDefault: Boolean = false)

    /** A crypto move: type 4 deposit, 5 withdrawal; status "0" pending, "1" done, "5" awaiting the mail code, "6" cancelled. */
    private class CryptoMove(val id: String, val email: String, val asset: String, val type: Int, val amount: BigDecimal,
                             val fee: BigDecimal, val address: String, val memo: String, val network: String, val time: Long) {
        var status = "1"
        var mailCode = ""
    }

    private val chains = mapOf(
        "BTC" to listOf(ChainNet("BTC", "Bitcoin", "^(bc1|[13])[a-zA-HJ-NP-Z0-9]{25,39}$", "0.0005", "0.001", isDefault = true),
            ChainNet("BSC", "BNB Smart Chain (BEP20)", "^0x[0-9a-fA-F]{40}$", "0.00001", "0.0001")),
        "ETH" to listOf(ChainNet("ETH", "Ethereum (ERC20)", "^0x[0-9a-fA-F]{40}$", "0.005", "0.01", isDefault = true)),
        "LTC" to listOf(ChainNet("LTC", "Litecoin", "^(ltc1|[LM3])[a-zA-HJ-NP-Z0-9]{26,40}$", "0.001", "0.002", isDefault = true)),
        "USDT" to listOf(ChainNet("ETH", "Ethereum (ERC20)", "^0x[0-9a-fA-F]{40}$", "10", "20", isDefault = true),
            ChainNet("BNB", "BNB Beacon Chain (BEP2)", "^bnb1[0-9a-z]{38}$", "0.8", "1.6", memo = true))
    )
    private val depositAddresses = HashMap<String, Pair<String, String>>() // "email|coin|network" -> address, memo
    private val cryptoMoves = mutableListOf<CryptoMove>()

    /** Coins arriving on chain at the user's deposit address of [network] (the chain's own doing). */
    @Synchronized
    fun receiveOnChain(email: String, coin: String, network: String, amount: String, daysAgo: Int = 0): String {
        val user = userOf(email)
        val (address, memo) = addressOf(user, coin, chainOf(coin, network))
        deposit(user.email, coin, amount)
        return newMove(user, coin, 4, BigDecimal(amount), ZERO, address, memo, network,
            System.currentTimeMillis() - daysAgo * dayMs).id
    }

    /** The user cancelling, on the web site, a withdrawal that awaits the mailed code: the coins come back. */
    @Synchronized
    fun cancelWithdrawal(email: String, id: String) {
        val move = cryptoMoves.first { it.id == id && it.email == email.lowercase() && it.status == "5" }
        move.status = "6"
        deposit(move.email, move.asset, (move.amount + move.fee).toPlainString())
    }

    /** A recurring buy of [coin] for [usd] each period [purchaseTypeId], paid from the USD wallet, set up by the user on the web site. */
    @Synchronized
    fun recurringBuy(email: String, coin: String, usd: String, purchaseTypeId: String) {
        recurringPlans += RecurringPlan(recurringPlans.size + 1, userOf(email).email, coin, BigDecimal(usd), purchaseTypeId, "", "WALLET")
    }

    /** A withdrawal the user asked for on the web site, waiting for the code mailed to the user. */
    @Synchronized
    fun withdrawalAwaitingMail(email: String, coin: String, network: String, address: String, amount: String): String {
        val user = userOf(email)
        val net = chainOf(coin, network)
        user.free[coin] = (user.free[coin] ?: ZERO) - BigDecimal(amount)
        return newMove(user, coin, 5, BigDecimal(amount) - BigDecimal(net.fee), BigDecimal(net.fee), address, "", network)
            .also { it.status = "5"; mailWithdrawCode(it) }.id
    }

    /** The user's withdraw whitelist, as the web site's address management keeps it. */
    @Synchronized
    fun whitelistAddress(email: String, coin: String, network: String, name: String, address: String, tag: String = "") {
        whitelist.getOrPut(email.lowercase()) { mutableListOf() } +=
            mapOf("address" to address, "addressTag" to tag, "coin" to coin, "name" to name, "network" to network, "whiteStatus" to true)
    }

    /** A user who keeps a whitelist may send only to its addresses (the user detail's withdrawWhiteStatus). */
    private fun whitelistOn(email: String) = whitelist[email].orEmpty().isNotEmpty()

    @Synchronized
    fun cryptoMovesOf(email: String): List<Map<String, String>> = cryptoMoves.filter { it.email == email.lowercase() }
        .map { mapOf("id" to it.id, "type" to it.type.toString(), "amount" to it.amount.toPlainString(), "status" to it.status, "address" to it.address,
            "network" to it.network, "memo" to it.memo) }

    private val whitelist = HashMap<String, MutableList<Map<String, Any>>>()

    private fun chainOf(coin: String, network: String): ChainNet {
        val list = chains[coin] ?: throw Fail("400001001", "$coin cannot be moved on chain")
        return if (network.isEmpty()) list.first { it.isDefault } else list.firstOrNull { it.network == network }
            ?: throw Fail("400001002", "$coin is not on network $network")
    }

    private fun newAddress(net: ChainNet): String {
        val hex = newToken()
        return when (net.network) {
            "BTC" -> "bc1q" + hex.take(38)
            "LTC" -> "ltc1q" + hex.take(38)
            "BNB" -> "bnb1" + hex.take(38)
            else -> "0x" + hex.take(40)
        }
    }

    private fun addressOf(user: User, coin: String, net: ChainNet): Pair<String, String> =
        depositAddresses.getOrPut("${user.email}|$coin|${net.network}") { newAddress(net) to if (net.memo) user.userId else "" }

    private fun newMove(user: User, coin: String, type: Int, amount: BigDecimal, fee: BigDecimal, address: String, memo: String,
                        network: String, time: Long = System.currentTimeMillis()) = CryptoMove("C" + (cryptoMoves.size + 2_000_001),
        user.email, coin, type, amount, fee, address, memo, network, time).also { cryptoMoves += it }

    private fun assetDetail(c: Call): Any {
        val coin = coins[c.required("asset")] ?: throw Fail("400001003", "No such asset")
        val net = chains[coin.code]?.first { it.isDefault }
        return mapOf("assetCode" to coin.code, "enableCharge" to true, "enableWithdraw" to true, "depositTipEn" to "",
            "depositTipCn" to "", "minProductWithdraw" to (net?.min ?: "0"), "withdrawIntegerMultiple" to "0.00000001",
            "resetAddressStatus" to (net != null))
    }

    private fun coinNetworks(c: Call): Any {
        val coin = coins[c.required("coin")] ?: throw Fail("400001003", "No such asset")
        val free = c.me.free[coin.code] ?: ZERO
        return mapOf("coin" to coin.code, "name" to coin.name, "free" to amount(free), "isLegalMoney" to coin.legal,
            "depositAllEnable" to true, "withdrawAllEnable" to true, "networkList" to chains[coin.code].orEmpty().map {
                mapOf("network" to it.network, "name" to it.name, "addressRegex" to it.regex, "sameAddress" to it.memo,
                    "withdrawFee" to it.fee, "withdrawMin" to it.min, "isDefault" to it.isDefault,
                    "withdrawHideEnable" to false, "depositHideEnable" to false)
            })
    }

    private fun depositAddress(c: Call): Any {
        val coin = c.required("coin")
        val (address, memo) = addressOf(c.me, coin, chainOf(coin, c.p("network")))
        return mapOf("address" to address, "tag" to memo)
    }

    /** A new address on every network of the coin; answers the default network's. */
    private fun resetAddress(c: Call): Any {
        val user = c.me
        val coin = c.required("coin")
        if (c.p("resetAddressStatus") != "true") throw Fail("400001004", "The address of $coin cannot be reset")
        chainOf(coin, "")
        chains.getValue(coin).forEach { depositAddresses.remove("${user.email}|$coin|${it.network}") }
        val (address, memo) = addressOf(user, coin, chainOf(coin, ""))
        return mapOf("address" to address, "tag" to memo)
    }

    /** Checks the address and the amount, takes the 2FA code, holds the coins and mails the confirm code. */
    private fun cryptoWithdraw(c: Call): Any {
        val user = c.me
        val coin = c.required("coin")
        val net = chainOf(coin, c.p("network"))
        val address = c.required("address")
        if (!Regex(net.regex).matches(address)) throw Fail("400002001", "This is not a ${net.name} address")
        val amount = c.required("amount").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw Fail("400002002", "Invalid amount")
        if (amount < BigDecimal(net.min)) throw Fail("400002003", "The minimum withdrawal is ${net.min} $coin")
        if ((user.free[coin] ?: ZERO) < amount) throw Fail("400002004", "Insufficient balance")
        checkCode(user, c.required("verifyCode"))
        user.free[coin] = (user.free[coin] ?: ZERO) - amount
        val move = newMove(user, coin, 5, amount - BigDecimal(net.fee), BigDecimal(net.fee), address, c.p("addressTag"), net.network)
        move.status = "5"
        mailWithdrawCode(move)
        return mapOf("id" to move.id)
    }

    private fun mailWithdrawCode(move: CryptoMove) {
        move.mailCode = newCode()
        codes[move.email] = move.mailCode
    }

    private fun pendingMove(c: Call): CryptoMove {
        val user = c.me
        return cryptoMoves.firstOrNull { it.id == c.required("id") && it.email == user.email && it.status == "5" }
            ?: throw Fail("400002005", "No withdrawal awaits verification with this id")
    }

    /** The code from the mail, typed by the user (no session needed). */
    private fun confirmCryptoWithdraw(c: Call): Any {
        val move = cryptoMoves.firstOrNull { it.status == "5" && it.mailCode == c.required("id") }
            ?: throw Fail("400002006", "The confirmation code is wrong or has expired")
        move.status = "0"
        codes.remove(move.email)
        return "true"
    }

    private fun cancelCryptoWithdraw(c: Call): Any {
        val move = pendingMove(c)
        move.status = "6"
        deposit(move.email, move.asset, (move.amount + move.fee).toPlainString())
        return "true"
    }

    private fun resendWithdrawMail(c: Call): Any = pendingMove(c).let { mailWithdrawCode(it); "true" }

    private fun withdrawWhitelist(c: Call): Any {
        val coin = c.required("coin")
        return whitelist[c.me.email].orEmpty().filter { it["coin"] == coin }
    }

    /** One asset's log, newest first: crypto moves and fiat orders (type 2 deposit, 3 withdrawal). */
    private fun logsOf(user: User, asset: String): List<Map<String, Any>> {
        val crypto = cryptoMoves.filter { it.email == user.email && it.asset == asset }.map {
            linkedMapOf<String, Any>("id" to it.id, "asset" to it.asset, "type" to it.type, "status" to it.status, "time" to it.time.toString(),
                "delta" to (if (it.type == 5) "-" else "") + amount(it.amount), "title" to if (it.type == 4) "Deposit" else "Withdrawal",
                "deltaStr" to (if (it.type == 5) "-" else "+") + it.amount.stripTrailingZeros().toPlainString() + " " + it.asset)
        }
        val fiat = if (asset != "USD") emptyList() else fiatOrders.filter { it.email == user.email }.map {
            val type = if (it.kind == "DEPOSIT") 2 else 3
            linkedMapOf<String, Any>("id" to it.id, "asset" to "USD", "type" to type, "status" to if (it.status == 7) "1" else "0",
                "time" to it.time.toString(), "delta" to (if (type == 3) "-" else "") + usd(it.amount), "title" to if (type == 2) "Deposit" else "Withdrawal",
                "deltaStr" to (if (type == 3) "-" else "+") + usd(it.amount) + " USD")
        }
        return (crypto + fiat).sortedByDescending { (it["time"] as String).toLong() }
    }

    /** The history filter's types (1 deposits, 2 withdrawals) and the log types they cover (fiat and crypto). */
    private val filterTypes = mapOf("1" to setOf("2", "4"), "2" to setOf("3", "5"))

    private fun assetLog(c: Call): Any {
        val rows = c.p("rows").toIntOrNull() ?: 20
        val page = (c.p("page").toIntOrNull() ?: 1).coerceAtLeast(1)
        val from = c.p("startTime").toLongOrNull() ?: 0L
        val to = c.p("endTime").toLongOrNull()?.takeIf { it > 0 } ?: Long.MAX_VALUE
        return logsOf(c.me, c.required("asset")).filter { (it["time"] as String).toLong() in from..to }
            .filter { c.p("type").isEmpty() || it["type"].toString() in (filterTypes[c.p("type")] ?: setOf(c.p("type"))) }
            .filter { c.p("filterCanceled") != "true" || it["status"] != "6" }
            .drop((page - 1) * rows).take(rows)
    }

    private fun assetLogDetail(c: Call): Any {
        val user = c.me
        val id = c.required("id")
        cryptoMoves.firstOrNull { it.id == id && it.email == user.email }?.let {
            return mapOf("transactionDirection" to if (it.type == 4) 1 else 2, "delta" to amount(it.amount), "status" to it.status,
                "time" to it.time.toString(), "address" to it.address, "memo" to it.memo, "network" to it.network,
                "amount" to amount(it.amount), "minerFee" to if (it.type == 5) amount(it.fee) else "", "fees" to amount(it.fee),
                "total" to amount(it.amount + it.fee), "txId" to if (it.status == "1") "0x" + it.id.lowercase() else "")
        }
        val order = fiatOrders.firstOrNull { it.id == id && it.email == user.email } ?: throw Fail("400003001", "No such transaction")
        val method = methodsOf(user).firstOrNull { it.id == order.payMethodId }
        return mapOf("transactionDirection" to if (order.kind == "DEPOSIT") 1 else 2, "delta" to usd(order.amount),
            "status" to if (order.status == 7) "1" else "0", "time" to order.time.toString(), "mode" to order.rail,
            "amount" to usd(order.amount), "fees" to "0", "total" to usd(order.amount),
            "payMethod" to (method?.let { it.bankName + " ****" + it.accountNumber.takeLast(4) } ?: order.rail))
    }

    private fun recurringOf(c: Call) = recurringPlans.filter { it.email == c.me.email }

    private fun recurringJson(p: RecurringPlan) = linkedMapOf("recurringBuyId" to p.id.toString(), "amount" to usd(p.usd),
        "baseCurrency" to "USD", "purchaseTypeName" to recurringPeriods.first { it[0] == p.purchaseTypeId }[1])

    private fun recurringList(c: Call): Any = recurringOf(c).filter { it.coin == c.required("cryptoCurrency") }.map(::recurringJson)

    private fun recurringDetail(c: Call): Any {
        val plan = recurringOf(c).firstOrNull { it.id.toString() == c.required("recurringBuyId") }
            ?: throw Fail("600003001", "No such recurring buy")
        val today = java.time.LocalDate.now()
        val next = when (plan.purchaseTypeId) { "2" -> today.plusDays(1); "3" -> today.plusWeeks(1); "4" -> today.plusWeeks(2); else -> today.plusMonths(1) }
        return recurringJson(plan) + mapOf("mode" to plan.mode, "nextScheduledTimeStr" to next.toString())
    }

    private fun cancelRecurring(c: Call): Any {
        val plan = recurringOf(c).firstOrNull { it.id.toString() == c.required("recurringBuyId") }
            ?: throw Fail("600003001", "No such recurring buy")
        recurringPlans.remove(plan)
        return true
    }

    // ---- kyc ----

    private class Kyc {
        var level = 0
        var nextStep = "BASE"
        var baseFillStatus = ""
        var agreementStatus = ""
        var ixrerexStatus = ""
        var addressStatus = ""
        var regionState = ""
        var scanUserReference = ""
        var scanMerchantReference = ""
        var billFileName = ""
        var billBytes = 0
        var reviewLooks = 0                                          // status requests seen while the proof of address is in review
    }

    private class Appeal(var stat: Int = 0, var account: String = "", var video: String = "", var imgs: List<String> = emptyList())

    private val kycs = HashMap<String, Kyc>()                        // email -> KYC progress
    private val appeals = HashMap<String, Appeal>()                  // encryptPaymentId -> appeal
    private val appealUploads = HashMap<String, Pair<String, String>>() // objectKey -> (email, file name)
    private val appealUploaded = HashMap<String, Long>()             // objectKey -> bytes received
    private val cardWaitlist = HashMap<String, String>()             // email -> state code joined with
    private val addressBook = listOf(
        listOf("p-1", "100 Main St", "Springfield, CA, USA", "CA", "94105", "Springfield"),
        listOf("p-2", "200 Broadway", "New York, NY, USA", "NY", "10001", "New York"),
        listOf("p-3", "300 Ocean Dr", "Miami, FL, USA", "FL", "33139", "Miami"),
        listOf("p-4", "400 Lake Rd", "Honolulu, HI, USA", "HI", "96813", "Honolulu")
    )

    /** A verified mobile number, as the mobile-binding screens leave it. */
    @Synchronized
    fun bindMobile(email: String, mobile: String) {
        userOf(email).mobile = mobile
    }

    /** A user whose KYC is done and reviewed (level 3, verified), as a passed review leaves it. */
    @Synchronized
    fun passKyc(email: String, state: String = "CA") = kycOf(userOf(email)).run {
        level = 3; nextStep = ""; regionState = state
        baseFillStatus = "PASS"; agreementStatus = "PASS"; ixrerexStatus = "PASS"; addressStatus = "PASS"
    }

    /** The KYC step the user is on ("" once everything is submitted), and the state given at level 1. */
    @Synchronized
    fun kycStepOf(email: String): Pair<String, String> = kycs[email.lowercase()].let { (it?.nextStep ?: "BASE") to (it?.regionState ?: "") }

    /** The proof-of-address file received: its name and size in bytes. */
    @Synchronized
    fun kycBillOf(email: String): Pair<String, Int>? = kycs[email.lowercase()]?.let { it.billFileName to it.billBytes }

    @Synchronized
    fun cardWaitlistStateOf(email: String): String? = cardWaitlist[email.lowercase()]

    @Synchronized
    fun appealStatOf(encryptPaymentId: String): Int? = appeals[encryptPaymentId]?.stat

    /** Bytes received at the upload target for each file of the filed appeal: video first, then the statements. */
    @Synchronized
    fun appealFilesOf(encryptPaymentId: String): List<Long?> = appeals[encryptPaymentId]?.let { a -> (listOf(a.video) + a.imgs).map { appealUploaded[it] } }.orEmpty()

    private fun kycOf(user: User) = kycs.getOrPut(user.email) { Kyc() }

    private fun kycStatusOf(user: User): Any = kycOf(user).let {
        mapOf("kycType" to 1, "kycLevel" to it.level, "status" to if (it.level >= 3) "PASS" else if (it.nextStep.isEmpty()) "PROCESS" else "INIT",
            "bindMobileStatus" to if (user.mobile.isNotEmpty()) "PASS" else "", "bindMobile" to user.mobile,
            "baseFillStatus" to it.baseFillStatus, "agreementStatus" to it.agreementStatus, "ixrerexStatus" to it.ixrerexStatus,
            "addressStatus" to it.addressStatus, "nextStep" to it.nextStep, "needAddress" to (it.nextStep == "ADDRESS"))
    }

    /** The status as asked for: a proof of address in review is still pending at the first look after the upload, passed (level 3) at the next. */
    private fun kycStatusAsked(c: Call): Any {
        val kyc = kycOf(c.me)
        if (kyc.addressStatus == "PROCESS" && kyc.reviewLooks++ > 0) passKyc(c.me.email, kyc.regionState)
        return kycStatusOf(c.me)
    }

    /** Basic identity: an adult with a street address (number, no PO box) and a 5-digit ZIP in a served state. */
    private fun kycBaseInfoSubmit(c: Call): Any {
        val kyc = kycOf(c.me)
        if (kyc.nextStep != "BASE") throw Fail("200002001", "Basic information was already submitted")
        val first = c.required("firstName")
        val last = c.required("lastName")
        val birthday = java.time.LocalDate.parse(c.required("birthday"), java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d"))
        if (birthday.plusYears(18).isAfter(java.time.LocalDate.now())) throw Fail("200002002", "You must be 18 or older")
        val address = c.required("address")
        if (address.none { it.isDigit() }) throw Fail("200002003", "The street address needs a number")
        if (address.replace(" ", "").replace(".", "").uppercase().contains("POBOX")) throw Fail("200002004", "PO boxes are not accepted")
        if (!Regex("\\d{5}").matches(c.required("postalCode"))) throw Fail("200002005", "ZIP code must have 5 digits")
        val state = c.required("regionState")
        if (usStates.none { it["stateCode"] == state }) throw Fail("200002006", "This state is not supported")
        if (c.required("taxId").length != 9) throw Fail("200002007", "Tax ID must have 9 characters")
        legalNames[c.me.email] = first to last
        kyc.regionState = state
        kyc.baseFillStatus = "PASS"
        kyc.level = 1
        kyc.nextStep = "AGREEMENT"
        return kycStatusOf(c.me)
    }

    private fun kycAgreementSubmit(c: Call): Any {
        val kyc = kycOf(c.me)
        if (kyc.nextStep != "AGREEMENT") return mapOf("agreementStatus" to "REFUSED", "errorReason" to "No agreement is due", "agreementId" to "")
        if (c.p("agree") != "true") return mapOf("agreementStatus" to "REFUSED", "errorReason" to "The agreement was not accepted", "agreementId" to "")
        kyc.agreementStatus = "PASS"
        kyc.nextStep = "IXREREX"
        return mapOf("agreementStatus" to "PASS", "errorReason" to "", "agreementId" to c.p("agreementId"))
    }

    private fun kycScanInit(c: Call): Any {
        val kyc = kycOf(c.me)
        if (kyc.nextStep != "IXREREX") throw Fail("200002008", "No identity scan is due")
        kyc.scanMerchantReference = "M" + c.me.userId
        kyc.scanUserReference = newToken().take(16)
        return mapOf("apiKey" to "key-" + c.me.userId, "apiSecret" to newToken().take(16), "kycSubStatus" to "INIT",
            "merchantReference" to kyc.scanMerchantReference, "userReference" to kyc.scanUserReference, "callBack" to "$baseUrl/scan-callback")
    }

    private fun kycScanRecord(c: Call): Any {
        val kyc = kycOf(c.me)
        if (c.required("merchantReference") != kyc.scanMerchantReference || c.required("userReference") != kyc.scanUserReference)
            throw Fail("200002009", "Unknown scan")
        c.required("scanReference")
        kyc.ixrerexStatus = "PASS"
        kyc.level = 2
        kyc.nextStep = "ADDRESS"
        return mapOf("qrCode" to "", "message" to "Scan received")
    }

    /** Proof of address: a base64 file; it goes to review, so the level stays pending until the review passes (see kycStatusAsked). */
    private fun kycAddressSubmit(c: Call): Any {
        val kyc = kycOf(c.me)
        if (kyc.nextStep != "ADDRESS") throw Fail("200002010", "No proof of address is due")
        val bytes = try { Base64.getMimeDecoder().decode(c.required("billFile")) } catch (e: IllegalArgumentException) { throw Fail("200002011", "The file is not base64") }
        if (bytes.isEmpty()) throw Fail("200002011", "The file is empty")
        kyc.billFileName = c.required("billFileName")
        kyc.billBytes = bytes.size
        kyc.addressStatus = "PROCESS"
        kyc.nextStep = ""
        return kycStatusOf(c.me)
    }

    private fun addressAutoComplete(c: Call): Any {
        c.me
        val input = c.required("input").lowercase()
        return addressBook.filter { it[1].lowercase().contains(input) || it[2].lowercase().contains(input) }.map {
            mapOf("mainText" to it[1], "secondaryText" to it[2], "inSupportArea" to usStates.any { s -> s["stateCode"] == it[3] },
                "placeId" to it[0], "state" to it[3])
        }
    }

    private fun addressPlaceDetail(c: Call): Any {
        c.me
        val place = addressBook.firstOrNull { it[0] == c.required("placeId") } ?: throw Fail("200002012", "Unknown place")
        return mapOf("street" to place[1], "postalCode" to place[4], "city" to place[5],
            "state" to (usStates.firstOrNull { it["stateCode"] == place[3] }?.get("en") ?: place[3]))
    }

    /** GET: the appeal's stat; POST (JSON): isCheck checks the bank account, else the appeal is filed. */
    private fun appealCharge(c: Call): Any {
        c.me
        val id = c.required("encryptPaymentId")
        val appeal = appeals.getOrPut(id) { Appeal() }
        if (c.request.method == "GET") return mapOf("stat" to appeal.stat)
        if (c.p("isCheck") == "true") {
            val ok = Regex("\\d{4,17}").matches(c.p("accountNumber")) && Regex("\\d{9}").matches(c.p("routerNumber"))
            if (ok) appeal.account = c.p("accountNumber")
            return mapOf("isOk" to ok, "appealId" to "")
        }
        val video = c.p("proofVideo")
        val imgs = c.params["imgs"]?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asString } }.orEmpty()
        (listOf(video) + imgs).filter { it.isNotEmpty() }.forEach {
            if (appealUploaded[it] == null) throw Fail("200003001", "File $it was not uploaded")
        }
        val needsVideo = appeal.stat == 0 || appeal.stat == 1 || appeal.stat == 3
        val needsImages = appeal.stat == 0 || appeal.stat == 2 || appeal.stat == 3
        if (appeal.account.isEmpty() || (needsVideo && video.isEmpty()) || (needsImages && imgs.isEmpty()))
            return mapOf("isOk" to false, "appealId" to "")
        appeal.video = video
        appeal.imgs = imgs
        appeal.stat = 5
        return mapOf("isOk" to true, "appealId" to "A$id")
    }

    /** Hands out one pre-signed upload URL per file name. */
    private fun appealFileUpload(c: Call): Any {
        val user = c.me
        val names = JsonParser.parseString(c.required("fileNames")).asJsonArray.map { it.asString }
        return names.map { name ->
            val key = "appeal/${user.userId}/" + newToken().take(12) + "-" + name
            appealUploads[key] = user.email to name
            mapOf("url" to "$baseUrl/appeal-upload?key=" + java.net.URLEncoder.encode(key, "UTF-8") + "&sig=" + java.net.URLEncoder.encode(sign(key), "UTF-8"),
                "objectKey" to key, "fileName" to name)
        }
    }

    /** The upload target: only a PUT with a valid signature for a handed-out key is stored. */
    private fun appealUploadTarget(c: Call): Any {
        val key = c.p("key")
        if (c.request.method != "PUT" || appealUploads[key] == null || c.p("sig") != sign(key)) throw Fail("403", "Bad upload", 403)
        appealUploaded[key] = c.request.bodySize
        return true
    }

    private fun cardStateOf(user: User): Any {
        cardWaitlist[user.email]?.let {
            return mapOf("statusCode" to 1, "title" to "You're on the list", "subTitle" to "We'll let you know when your card is ready ($it).", "isOpen" to true)
        }
        val state = kycs[user.email]?.regionState.orEmpty()
        return if (state.isNotEmpty()) mapOf("statusCode" to 2, "title" to "Get the card", "subTitle" to "Join the waitlist for $state.", "isOpen" to true)
        else mapOf("statusCode" to 3, "title" to "Get the card", "subTitle" to "Pick your state to join the waitlist.", "isOpen" to true,
            "states" to usStates.map { mapOf("stateCode" to it["stateCode"], "state" to it["en"]) })
    }

    /** Joins the waitlist with the chosen state, or with the state known from KYC when none is given. */
    private fun cardIntent(c: Call): Any {
        val user = c.me
        val state = c.p("stateCode").ifEmpty { kycs[user.email]?.regionState.orEmpty() }
        if (usStates.none { it["stateCode"] == state }) throw Fail("200004001", "Pick a supported state")
        cardWaitlist[user.email] = state
        return cardStateOf(user)
    }

    // ---- ocbs ----
    // Buy/sell of coins against USD: coin selectors, per-channel limits, quotes valid for a while, pay methods
    // (the USD wallet plus the ACH accounts and debit cards of the payment part), execution against the balances,
    // recurring-buy periods and plans.

    /** A price promise: [usd] is what the buyer pays (fee included) or the seller receives (fee taken off). */
    private class OcbsQuote(val id: String, val side: String, val coin: String, val cryptoAmount: BigDecimal, val usd: BigDecimal,
                            val fee: BigDecimal, val feeType: String, val expires: Long)

    private class RecurringPlan(val id: Int, val email: String, val coin: String, val usd: BigDecimal, val purchaseTypeId: String,
                                val payMethodId: String, val mode: String)

    private val ocbsQuotes = HashMap<String, OcbsQuote>()
    private val recurringPlans = mutableListOf<RecurringPlan>()
    private var ocbsSeq = 0
    private val ocbsQuoteSeconds = 60
    /** purchaseTypeId, name, order, flag ("0" one time, "1" recurring) */
    private val recurringPeriods = listOf(listOf("1", "One-time purchase", "0", "0"), listOf("2", "Daily", "1", "1"),
        listOf("3", "Weekly", "2", "1"), listOf("4", "Bi-weekly", "3", "1"), listOf("5", "Monthly", "4", "1"))

    /** Per-time limits in USD: the USD wallet, and the bank/card rails (PRIMETRUST). */
    private val ocbsChannelLimits = mapOf("WALLET" to (BigDecimal("1") to BigDecimal("50000")),
        "PRIMETRUST" to (BigDecimal("10") to BigDecimal("25000")))

    /** The recurring buys a user has set up (purchaseTypeId to coin), as the wallet would list them. */
    @Synchronized
    fun recurringPlansOf(email: String): List<Pair<String, String>> =
        recurringPlans.filter { it.email == email.lowercase() }.map { it.purchaseTypeId to it.coin }

    private fun recurringTypes() = recurringPeriods.map {
        mapOf("purchaseTypeId" to it[0], "purchaseTypeName" to it[1], "typeOrder" to it[2].toInt(),
            "curTime" to System.currentTimeMillis().toString(), "recurringBuyFlag" to it[3])
    }

    private fun tradable(code: String) = coins[code]?.takeIf { !it.legal } ?: throw Fail("600002001", "$code cannot be traded here")

    private fun selectorItem(coin: Coin, sub: List<Any>) = mapOf("assetCode" to coin.code, "assetName" to coin.name, "logoUrl" to "",
        "expireTime" to ocbsQuoteSeconds, "size" to coin.digit.toString(), "hot" to false, "order" to 0, "stable" to (coin.code == "USDT"),
        "perTimeMinLimit" to "10", "perTimeMaxLimit" to "25000", "dailyMaxLimit" to "25000", "exchangeRate" to usd(coin.usd), "subSelector" to sub)

    /** Buy: USD against every coin; sell: every coin against USD. */
    private fun ocbsSelector(c: Call): Any {
        val usd = coins.getValue("USD")
        val crypto = coins.values.filter { !it.legal }
        return mapOf("buySelector" to listOf(selectorItem(usd, crypto.map { selectorItem(it, emptyList()) })),
            "sellSelector" to crypto.map { selectorItem(it, listOf(selectorItem(usd, emptyList()))) })
    }

    private fun ocbsSupportList(c: Call): Any {
        c.me
        if (c.required("fiatAsset") != "USD") throw Fail("600002002", "Only USD is supported")
        val coin = tradable(c.required("cryptoAsset"))
        val side = c.required("tradeType")
        return ocbsChannelLimits.map { (channel, limits) ->
            mapOf("channelCode" to channel, "channelName" to channel, "cryptoAsset" to coin.code, "fiatAsset" to "USD",
                "perTimeMinLimit" to usd(limits.first), "perTimeMaxLimit" to usd(limits.second), "dailyMaxLimit" to usd(limits.second),
                "settleAsset" to if (side == "SELL") "USD" else coin.code)
        }
    }

    /** Fee in USD: 2% with a debit card, else 0.5%, at least 0.01 on a non-zero amount. */
    private fun ocbsFee(value: BigDecimal, feeType: String): BigDecimal =
        (value * BigDecimal(if (feeType == "CREDIT_CARD") "0.02" else "0.005")).setScale(2, RoundingMode.UP)

    /**
     * requestedAmount is in baseCurrency (the coin or USD). totalAmount is the other side: the coins bought for a USD
     * amount (fee taken off first) or sold to bring it (fee added: they cover the amount and the fee), the USD a coin
     * amount costs (fee added) or brings when sold (fee taken off).
     */
    private fun ocbsQuote(c: Call): Any {
        val side = when (c.required("payType")) { "bid" -> "BUY"; "ask" -> "SELL"; else -> throw Fail("000002", "payType is bid or ask") }
        val coin = tradable(c.required("cryptoCurrency"))
        val amount = c.required("requestedAmount").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw Fail("600002003", "Invalid amount")
        val feeType = c.p("feeType")
        val price = coin.usd * BigDecimal(if (side == "BUY") "1.005" else "0.995")
        val inCoin = c.required("baseCurrency") == coin.code
        val gross = if (inCoin) (amount * price).setScale(2, RoundingMode.HALF_UP) else amount
        val fee = ocbsFee(gross, feeType)
        if (!inCoin && side == "BUY" && fee >= gross) throw Fail("600002003", "The amount does not cover the fee")
        val cryptoAmount = when {
            inCoin -> amount
            side == "BUY" -> (gross - fee).divide(price, coin.digit, RoundingMode.DOWN)
            else -> (gross + fee).divide(price, coin.digit, RoundingMode.UP)
        }
        val usdAmount = when { !inCoin -> gross; side == "BUY" -> gross + fee; else -> gross - fee }
        val quote = OcbsQuote("Q" + (++ocbsSeq), side, coin.code, cryptoAmount, usdAmount, fee, feeType,
            System.currentTimeMillis() + ocbsQuoteSeconds * 1000L)
        ocbsQuotes[quote.id] = quote
        val total = if (inCoin) usdAmount else cryptoAmount
        return mapOf("rows" to mapOf("quoteId" to quote.id, "quotePrice" to usd(price), "showPrice" to usd(price), "railFee" to "0",
            "tradeFee" to usd(fee), "totalFee" to usd(fee), "totalAmount" to total.stripTrailingZeros().toPlainString()))
    }

    /** Buy: the USD wallet first, then ACH accounts and debit cards; sell settles into the USD wallet only. */
    private fun ocbsPayMethods(c: Call): Any {
        val user = c.me
        if (c.required("businessType") != "OCBS") throw Fail("000002", "Unknown businessType")
        val buy = c.required("direction") == "BUY"
        fun of(type: String) = if (!buy) emptyList() else methodsOf(user).filter { it.type == type }.map { m ->
            val perDay = channels.first { it.mode == m.modeType }.perDay
            mapOf("id" to m.id, "bankName" to m.bankName, "bankAccountNumber" to "****" + m.accountNumber.takeLast(4),
                "cardType" to m.cardType, "modeType" to m.modeType, "isSelected" to false,
                "availableLimit" to perDay.toDouble(), "limit" to perDay.toDouble(), "reAuth.Hidden" to m.reAuthRequired)
        }
        return mapOf("binanceWallet" to mapOf("name" to "USD Wallet", "modeType" to "WALLET", "isSelected" to true),
            "achs" to of("ACH"), "creditCards" to of("CREDIT_CARD"), "delete" to emptyList<Any>(),
            "internationalWires" to emptyList<Any>(), "wires" to emptyList<Any>())
    }

    private fun ocbsExecute(c: Call): Any {
        val user = c.me
        val quote = ocbsQuotes[c.required("quoteId")] ?: throw Fail("600001001", "No such quote")
        if (System.currentTimeMillis() > quote.expires) throw Fail("600001002", "The quote has expired, please get a new one")
        val mode = c.required("mode")
        val limits = ocbsChannelLimits.getValue(if (mode == "WALLET") "WALLET" else "PRIMETRUST")
        val value = if (quote.side == "BUY") quote.usd else quote.usd + quote.fee
        if (value < limits.first) throw Fail("600002004", "The minimum is ${usd(limits.first)} USD")
        if (value > limits.second) throw Fail("600002005", "The maximum is ${usd(limits.second)} USD")
        var methodId = ""
        if (quote.side == "BUY") {
            if (mode == "WALLET") {
                if ((user.free["USD"] ?: ZERO) < quote.usd) throw Fail("300003007", "Insufficient balance")
                user.free["USD"] = (user.free["USD"] ?: ZERO) - quote.usd
            } else {
                val method = methodsOf(user).firstOrNull { it.id == c.required("addrId") && it.modeType == mode }
                    ?: throw Fail("300001002", "No such payment method")
                if (method.reAuthRequired) throw Fail("600009000", "Please log in to your bank again to use this account")
                methodId = method.id
            }
            deposit(user.email, quote.coin, quote.cryptoAmount.toPlainString())
        } else {
            if ((user.free[quote.coin] ?: ZERO) < quote.cryptoAmount) throw Fail("300003007", "Insufficient balance")
            user.free[quote.coin] = (user.free[quote.coin] ?: ZERO) - quote.cryptoAmount
            deposit(user.email, "USD", quote.usd.toPlainString())
        }
        ocbsQuotes.remove(quote.id)
        val period = recurringPeriods.firstOrNull { it[0] == c.p("purchaseTypeId") }
        val planId = if (quote.side == "BUY" && period?.get(3) == "1")
            (recurringPlans.size + 1).also { recurringPlans += RecurringPlan(it, user.email, quote.coin, quote.usd, period[0], methodId, mode) }
        else 0
        return mapOf("rows" to mapOf("orderId" to "O" + (++ocbsSeq), "quoteId" to quote.id, "status" to "4", "title" to "",
            "redirectUrl" to "", "traceInfo" to emptyMap<String, Any>(), "recurringBuyId" to planId, "encryptPaymentId" to methodId))
    }

    /** The debit authorization a recurring ACH buy asks the user to accept. */
    private fun ocbsProtocolParameters(c: Call): Any {
        c.me
        val amount = c.required("amount").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw Fail("600002003", "Invalid amount")
        val period = recurringPeriods.firstOrNull { it[0] == c.required("purchaseTypeId") && it[3] == "1" }
            ?: throw Fail("600002006", "Not a recurring period")
        return "You authorize $plaidClientName to debit ${usd(amount)} USD ${period[1].lowercase()} from your account at " +
            "${c.required("externalBankName")} ending ${c.required("bankAccountNumber").takeLast(4)} to buy ${tradable(c.required("asset")).code}."
    }

    companion object {
        /** Starts the stand-in (port from the first argument, else any free port) and prints where it listens. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = Backend().start(args.firstOrNull()?.toInt() ?: 0)
            println("backend ${backend.baseUrl}")
            println("publicKey ${backend.publicKeyBase64}")
            Thread.currentThread().join()
        }
    }
}
