package com.binance.stub.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher

class BackendTest {
    private val backend = Backend().start()
    private val http = OkHttpClient()

    @After
    fun tearDown() = backend.shutdown()

    /** Posts a form, checks BNC-JSON-Sign as the app's SignatureUtils does, returns the envelope. */
    private fun call(path: String, token: String?, vararg form: Pair<String, String>): JsonObject {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(backend.baseUrl + path).post(body).apply { token?.let { header("x-token", it) } }.build()
        http.newCall(request).execute().use { response ->
            val text = response.body!!.string()
            val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(backend.publicKeyBase64)))
            val digest = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, key) }
                .doFinal(Base64.getDecoder().decode(response.header("BNC-JSON-Sign")))
            val expected = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
            assertEquals(expected, String(digest))
            return JsonParser.parseString(text).asJsonObject
        }
    }

    private fun login(email: String, password: String, token: String? = null, vararg more: Pair<String, String>) =
        call("/gateway-api/v1/public/authcenter/login", token, "email" to email, "password" to password, *more)

    @Test
    fun registeredUserLogsInReadsAssetsAndGetsBalanceUpdates() {
        val email = "ann@example.com"
        call("/gateway-api/v1/public/account/user/register", null, "email" to email, "password" to "pw-hash")
        assertEquals("200001005", login(email, "pw-hash")["code"].asString)
        call("/gateway-api/v1/public/account/app/active", null, "email" to email, "verifyCode" to backend.lastCode(email)!!)
        assertEquals("200001004", login(email, "wrong")["code"].asString)
        val token = login(email, "pw-hash")["data"].asJsonObject["token"].asString

        val key = call("/exchange-api/v1/private/mbxgateway/user-stream/start", token, "accountType" to "MAIN")["data"].asString
        val wss = call("/exchange-api/v1/public/mbxgateway/info/get-wssurl", null)["data"].asString
        val messages = LinkedBlockingQueue<String>()
        http.newWebSocket(Request.Builder().url("$wss/$key").build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                messages.add(text)
            }
        })
        assertNotNull(messages.poll(5, TimeUnit.SECONDS)) // balances sent on connect
        backend.deposit(email, "BTC", "1.5")
        val update = JsonParser.parseString(messages.poll(5, TimeUnit.SECONDS)).asJsonObject
        assertEquals("outboundAccountInfo", update["e"].asString)
        assertEquals("1.50000000", update["B"].asJsonArray.map { it.asJsonObject }.first { it["a"].asString == "BTC" }["f"].asString)

        val btc = call("/exchange-api/v2/private/asset-service/asset/get-user-asset", token)["data"].asJsonArray
            .map { it.asJsonObject }.first { it["asset"].asString == "BTC" }
        assertEquals("1.50000000", btc["free"].asString)
        assertEquals("45000.00", btc["freeUsdValue"].asString)
        assertEquals(1500.0, call("/gateway-api/v1/private/asset-service/asset/getUserAssetChange", token)["data"].asJsonObject["amount"].asDouble, 0.0)

        call("/gateway-api/v1/private/authcenter/logout", token)
        assertEquals("100001005", call("/exchange-api/v1/private/asset-service/asset/btc-valuation", token)["code"].asString)
    }

    @Test
    fun loginWithSmsTwoFaNeedsTheTextedCode() {
        backend.registerUser("bob@example.com", "pw")
        backend.bindMobile("bob@example.com", "1", "5550100")
        val pending = login("bob@example.com", "pw")["data"].asJsonObject
        assertEquals(true, pending["mobileSecurity"].asBoolean)
        val preToken = pending["token"].asString
        call("/gateway-api/v1/protect/account/mobile/send-mobile-verify-code", preToken, "email" to "bob@example.com")
        assertEquals("100001005", call("/gateway-api/v1/private/account/user/base-detail", preToken)["code"].asString)
        assertEquals("200001013", login("bob@example.com", "pw", preToken, "authType" to "SMS", "verifyCode" to "x")["code"].asString)
        val code = backend.lastCode("bob@example.com")!!
        val token = login("bob@example.com", "pw", preToken, "authType" to "SMS", "verifyCode" to code)["data"].asJsonObject["token"].asString
        assertEquals("5550100", call("/gateway-api/v1/private/account/user/base-detail", token)["data"].asJsonObject["mobileNo"].asString)
    }
}
