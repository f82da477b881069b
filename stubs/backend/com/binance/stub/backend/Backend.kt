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

    private fun report(o: Order, execution: String, trade: Fill?) = pushTo(o.email, gson.toJson(mapOf("e" to "executionReport",
        "E" to System.currentTimeMillis(), "s" to o.symbol, "c" to "app-${o.id}", "S" to o.side, "o" to o.type, "f" to "GTC",
        "q" to amount(o.qty), "p" to amount(o.price), "P" to amount(o.stopPrice), "x" to execution, "X" to o.status, "i" to o.id.toString(),
        "l" to amount(trade?.qty ?: ZERO), "z" to amount(o.executed), "L" to amount(trade?.price ?: ZERO), "n" to amount(trade?.fee ?: ZERO),
        "N" to trade?.feeAsset, "T" to (trade?.time ?: o.time), "O" to o.time)))

    /** Balances with what the user's open orders hold locked. */
    private fun pushBalances(user: User) = pushTo(user.email, gson.toJson(mapOf("e" to "outboundAccountInfo", "E" to System.currentTimeMillis(),
        "B" to coins.keys.map { asset ->
            val locked = orders.filter { it.email == user.email && it.open && (if (it.side == "BUY") it.quote else it.base) == asset }.fold(ZERO) { s, o -> s + o.locked }
            mapOf("a" to asset, "f" to amount(user.free[asset] ?: ZERO), "l" to amount(locked))
        })))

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
        var depthSnapshots = 0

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
                p.depthSnapshots++
                val limit = c.p("limit").toIntOrNull() ?: 100
                mapOf("lastUpdateId" to p.updateId, "bids" to levels(p.bids, limit), "asks" to levels(p.asks, limit))
            }
            "/api/v1/aggTrades" -> pairOf(c).let { p -> p.trades.takeLast(c.p("limit").toIntOrNull() ?: 500).map { aggTrade(p, it) } }
            "/api/v1/klines" -> pairOf(c).let { p -> klines(p, intervalMs(c.required("interval"))) }
            else -> throw Fail("404", "No such path: $path", 404)
        }
        MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(body))
    } catch (f: Fail) {
        MockResponse().setResponseCode(f.status).setBody(gson.toJson(mapOf("code" to f.code, "msg" to f.message)))
    }

    private fun levels(book: Map<BigDecimal, BigDecimal>, limit: Int) =
        book.entries.take(limit).map { listOf(it.key.toPlainString(), it.value.toPlainString()) }

    private fun aggTrade(p: MarketPair, t: MarketTrade) = mapOf("e" to "aggTrade", "E" to t.time, "s" to p.symbol, "a" to t.id,
        "p" to t.price.toPlainString(), "q" to t.qty.toPlainString(), "f" to t.id, "l" to t.id, "T" to t.time, "m" to t.buyerMaker, "M" to true)

    private fun intervalMs(interval: String): Long {
        val n = interval.dropLast(1).toLongOrNull() ?: throw Fail("-1120", "Invalid interval.", 400)
        return n * when (interval.last()) {
            'm' -> 60_000L; 'h' -> 3_600_000L; 'd' -> dayMs; 'w' -> 7 * dayMs; 'M' -> 30 * dayMs
            else -> throw Fail("-1120", "Invalid interval.", 400)
        }
    }

    private fun candle(trades: List<MarketTrade>, openTime: Long, ms: Long) = listOf(openTime,
        trades.first().price.toPlainString(), trades.maxOf { it.price }.toPlainString(), trades.minOf { it.price }.toPlainString(),
        trades.last().price.toPlainString(), amount(trades.fold(ZERO) { s, t -> s + t.qty }), openTime + ms - 1,
        amount(trades.fold(ZERO) { s, t -> s + t.qty * t.price }), trades.size)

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

    private fun miniTickers() = gson.toJson(marketPairs.values.map { mapOf("e" to "24hrMiniTicker", "E" to System.currentTimeMillis()) + ticker(it) })

    private fun pushMarket(name: String, message: () -> String) {
        val sockets = marketSockets.filterKeys { it == name || it.startsWith("$name@") }.values.flatten()
        if (sockets.isNotEmpty()) message().let { text -> sockets.forEach { it.send(text) } }
    }

    /** The last price of [symbol] (e.g. "BTCUSDT"). */
    @Synchronized
    fun lastPrice(symbol: String): BigDecimal = marketPairs.getValue(symbol.uppercase()).last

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
        pushMarket("${p.symbol.lowercase()}@depth") {
            gson.toJson(mapOf("e" to "depthUpdate", "E" to System.currentTimeMillis(), "s" to p.symbol, "U" to id, "u" to id,
                "b" to if (bid) change else emptyList(), "a" to if (bid) emptyList() else change))
        }
    }

    /** How many depth snapshots of [symbol] were served. */
    @Synchronized
    fun depthSnapshots(symbol: String): Int = marketPairs.getValue(symbol.uppercase()).depthSnapshots

    /** The symbols on [email]'s watchlist, as the backend holds them. */
    @Synchronized
    fun favouritesOf(email: String): List<String> = favourites[email.lowercase()].orEmpty().toList()

    /** The price alerts of [email]. */
    @Synchronized
    fun alertsOf(email: String): List<Map<String, Any>> = alerts[email.lowercase()].orEmpty().toList()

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
