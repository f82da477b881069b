/*
 * Stand-in for the app's HTTP/WebSocket backend, which cannot be had. A MockWebServer on localhost with
 * in-memory state: users (register, email code, login with optional SMS 2FA, logout), balances per asset,
 * coin list with USD prices (now and 24 h ago), countries, the server-upgrade flag, listen keys and the
 * user-data WebSocket stream. Every answer is computed from the request and that state.
 *
 * Envelope (net.sydalor.Response): {"code","success","message","data"}; "000000" on success (also reads as 0
 * for ResponseWrapper). Business errors come with HTTP 200 and success=false; missing login gives HTTP 401.
 * Every body is signed the way SignatureUtils.checkSignature verifies it: header BNC-JSON-Sign =
 * base64(RSA/ECB/PKCS1Padding with this server's private key over sha256Hex(body)); the app needs
 * [publicKeyBase64] in RsaPublicKeyHolder.publicKey.
 * Parameters are read from the query, a form body or a JSON body, whatever the method. The session token is
 * read from the x-token header or parameter, the "token" cookie, or else the session that the login bound to
 * the device's BNC-UUID header.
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
                ?: deviceSessions[device]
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
        if (!user.verified) throw Fail("200001005", "Please activate the account with the code sent to your email")
        val twoFa = user.mobile.isNotEmpty()
        val token = when {
            !twoFa -> openSession(c, user)
            c.p("authType").isEmpty() -> newToken().also { preAuth[it] = user.email }
            preAuth[c.token] != user.email -> throw Fail("200001016", "The login has expired, please log in again")
            else -> checkCode(user, c.required("verifyCode")).let { preAuth.remove(c.token); openSession(c, user) }
        }
        return mapOf("token" to token, "userId" to user.userId, "email" to user.email, "emailVerified" to true,
            "gauth" to false, "mobileSecurity" to twoFa, "mobile" to user.mobile, "currentDeviceId" to c.device,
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
        mapOf("userId" to it.userId, "email" to it.email, "gauth" to false, "mobileSecurity" to it.mobile.isNotEmpty(),
            "mobileCode" to it.mobileCode, "mobileNo" to it.mobile, "lastLoginTime" to it.lastLoginTime.toString())
    }

    private fun userAssets(c: Call): Any {
        val user = c.me
        return coins.values.map { coin ->
            val free = user.free[coin.code] ?: ZERO
            mapOf("asset" to coin.code, "assetName" to coin.name, "logoUrl" to "", "free" to amount(free),
                "freeUsdValue" to usd(free * coin.usd), "freeze" to amount(ZERO), "locked" to amount(ZERO),
                "withdrawing" to amount(ZERO), "toBtcValue" to amount(btc(free, coin)), "ipoable" to amount(ZERO),
                "ipoing" to amount(ZERO), "storage" to amount(ZERO), "isLegalMoney" to coin.legal)
        }
    }

    private fun valuation(c: Call): Any {
        val held = c.me.free.filterValues { it.signum() > 0 }
        val details = held.map { (code, free) ->
            mapOf("asset" to code, "btcValue" to amount(btc(free, coins.getValue(code))), "freeUsdValue" to usd(free * coins.getValue(code).usd))
        }
        return mapOf("totalBtc" to amount(held.entries.fold(ZERO) { sum, (code, free) -> sum + btc(free, coins.getValue(code)) }), "details" to details)
    }

    /** Change of the holdings' USD value against the prices of 24 h ago. */
    private fun assetChange(c: Call): Any {
        var now = ZERO
        var dayAgo = ZERO
        c.me.free.forEach { (code, free) -> coins.getValue(code).let { now += free * it.usd; dayAgo += free * it.usdDayAgo } }
        val change = now - dayAgo
        val percentage = if (dayAgo.signum() == 0) ZERO else change.multiply(BigDecimal(100)).divide(dayAgo, 2, RoundingMode.HALF_UP)
        return mapOf("amount" to change.setScale(2, RoundingMode.HALF_UP).toDouble(), "percentage" to percentage.toDouble())
    }

    private fun coinList(c: Call): Any = coins.values.map {
        mapOf("assetCode" to it.code, "assetName" to it.name, "assetDigit" to it.digit.toString(), "logoUrl" to "",
            "fullLogoUrl" to "", "isLegalMoney" to it.legal, "enableCharge" to !it.legal, "enableWithdraw" to !it.legal)
    }

    /** One listen key per user and account type; the same key is handed out again. */
    private fun listenKey(c: Call): Any {
        val owner = c.me.email to c.p("accountType").ifEmpty { "MAIN" }
        return listenKeys.entries.firstOrNull { it.value == owner }?.key ?: newToken().also { listenKeys[it] = owner }
    }

    /** The user-data stream: sends the balances on connect, then an outboundAccountInfo on each change. */
    private fun stream(key: String): MockResponse {
        val owner = listenKeys[key] ?: return reply(404, "-1125", false, "This listenKey does not exist.", null, null)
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
        "B" to coins.keys.map { mapOf("a" to it, "f" to amount(user.free[it] ?: ZERO), "l" to amount(ZERO)) }))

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

    private fun btc(free: BigDecimal, coin: Coin) = (free * coin.usd).divide(coins.getValue("BTC").usd, 8, RoundingMode.DOWN)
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

    // ---- payment ----
    // Pay methods (ACH linked through the bank-link SDK, debit cards, domestic and international wires),
    // link tokens, the pending ACH verification, fiat deposit/withdraw channels and orders, wire instructions.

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
    private val plaidPublicKey = newToken()

    private val channels = listOf(
        Channel("ACH", "ACH", BigDecimal("10"), BigDecimal("25000"), BigDecimal("10"), BigDecimal("25000")),
        Channel("DEBIT_CARD", "CARD", BigDecimal("10"), BigDecimal("5000"), BigDecimal("0"), BigDecimal("0")),
        Channel("WIRE", "WIRE", BigDecimal("100"), BigDecimal("1000000"), BigDecimal("100"), BigDecimal("1000000")),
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

    private fun isToday(time: Long) = time / 86_400_000L == System.currentTimeMillis() / 86_400_000L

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
        val method = newPayMethod(user, "WIRE", "Bank " + routing.takeLast(4), account, "WIRE")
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

    /** Deposit: ACH and cards (a wire needs no method); Withdraw: ACH and wires; no type: all. */
    private fun payMethods(c: Call): Any {
        val allowed = when (c.p("businessType").lowercase()) {
            "deposit" -> setOf("ACH", "CREDIT_CARD")
            "withdraw" -> setOf("ACH", "WIRE", "WIRE_INTERNATIONAL")
            else -> setOf("ACH", "CREDIT_CARD", "WIRE", "WIRE_INTERNATIONAL")
        }
        val methods = methodsOf(c.me).filter { it.type in allowed }
        fun of(type: String) = methods.filter { it.type == type }.map(::payMethodJson)
        return mapOf("achs" to of("ACH"), "creditCards" to of("CREDIT_CARD"), "delete" to emptyList<Any>(),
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
