/*
 * Runs the HTTP client against a mock server with an RSA key made for the test. Each test queues a
 * response, calls the client through get or postBody, and checks the parsed ApiResponse or the
 * error type. setUp swaps the client's public key for the test key and rebuilds the shared client.
 * tearDown puts the original key back, so the key swap does not leak into later tests. sign
 * reproduces the server's response signature, so tests can send valid, mismatched or missing
 * signatures.
 */
package com.binance.aquarius.http

import com.binance.base.net.BncNetworkException
import com.binance.base.net.RequestFailedException
import com.binance.base.net.SignErrorException
import com.binance.base.net.UnauthorizedException
import com.binance.base.net.response.ApiResponse
import com.binance.base.net.response.ResponseWrapper
import com.google.gson.reflect.TypeToken
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher
import net.sydalor.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BncHttpClient2Test {
    data class Account(val name: String)

    private val server = MockWebServer()
    /**
     * A fresh 1024-bit key pair is made for each test instance. 1024 bits is 128 bytes; PKCS#1
     * padding leaves at most 117 bytes of message, which holds a 64-character hex SHA-256 digest.
     */
    private val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    /**
     * Read before setUp replaces it, so tearDown can restore it.
     */
    private val shippedKey = RsaPublicKeyHolder.publicKey
    /**
     * The envelope type is passed on each get and tells the client which wrapper to parse.
     */
    private val envelope = object : TypeToken<Response<Account>>() {}.type
    private lateinit var client: BncHttpClient2

    @Before
    fun setUp() {
        server.start()
        // The client checks signatures against this Base64 string of the test key's X.509
        // encoding. Responses signed by sign therefore verify.
        RsaPublicKeyHolder.publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)
        val config = HttpClientConfig.newBuilder().setBaseUrl(server.url("/").toString()).build()
        // Headers are set on the built config before it is handed over;
        // signedEnvelopeIsParsedAndHeadersSent checks that "lang" is sent.
        config.headers = mapOf("lang" to "en")
        // The client is rebuilt for every test, so each one uses the current server's url.
        ClientHolder.initialize(config)
        client = ClientHolder.client
    }

    @After
    fun tearDown() {
        server.shutdown()
        RsaPublicKeyHolder.publicKey = shippedKey
    }

    /** What the server does: RSA (private key) over the hex SHA-256 of the body. */
    private fun sign(body: String): String {
        // Encrypting with the private key is the inverse of the client's public-key check.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, keys.private) }
        return Base64.getEncoder().encodeToString(cipher.doFinal(SignatureUtils.sha256Hex(body).toByteArray()))
    }

    /**
     * signedBody defaults to the body itself. Passing a different one gives a signature that does
     * not match what is sent.
     */
    private fun signed(body: String, signedBody: String = body) =
        MockResponse().setBody(body).setHeader("BNC-JSON-Sign", sign(signedBody))

    /**
     * Each get sends the X-Trace header and the query q=v, then blocks until the call ends.
     */
    private fun get(path: String) =
        client.get<Account>(path, mapOf("X-Trace" to "t1"), mapOf("q" to "v"), envelope, false).test().await()

    @Test
    fun signedEnvelopeIsParsedAndHeadersSent() {
        // The set-cookie header's value, "s=1", becomes the third field of the ApiResponse, next
        // to the status code 200.
        server.enqueue(signed("""{"code":"000000","success":true,"data":{"name":"ann"}}""").addHeader("set-cookie", "s=1"))

        get("/bapi/account").assertValue(ApiResponse(Account("ann"), 200, "s=1"))

        val request = server.takeRequest()
        // The query map is added to the path as a query string.
        assertEquals("/bapi/account?q=v", request.path)
        assertEquals("en", request.getHeader("lang"))
        assertEquals("t1", request.getHeader("X-Trace"))
    }

    @Test
    fun failedEnvelopeBecomesRequestFailed() {
        // A signed envelope with success false is turned into RequestFailedException. Its code
        // becomes errorCode and its message becomes tip.
        server.enqueue(signed("""{"code":"200001005","success":false,"message":"Email not verified"}"""))

        get("/bapi/login").assertError { it is RequestFailedException && it.errorCode == "200001005" && it.tip == "Email not verified" }
    }

    @Test
    fun unauthorizedIsReportedToTheListener() {
        val reported = mutableListOf<BncNetworkException>()
        client.registerErrorHandler { reported += it }
        // The 401 response carries no signature header.
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"code":"100002001","message":"Please log in"}"""))

        get("/bapi/account").assertError { it is BncNetworkException && it.errorCode == "100002001" }

        // The registered handler is told exactly once. It receives an UnauthorizedException that
        // has the body's code and message.
        val e = reported.single()
        assertEquals(true, e is UnauthorizedException)
        assertEquals("100002001" to "Please log in", e.errorCode to e.tip)
    }

    @Test
    fun badSignatureIsRefused() {
        // The body sent names mallory, but the signature covers the body that names ann. The
        // digests differ, so verification fails.
        server.enqueue(signed("""{"code":"000000","success":true,"data":{"name":"mallory"}}""", signedBody = """{"code":"000000","success":true,"data":{"name":"ann"}}"""))

        get("/bapi/account").assertError { it is SignErrorException }
    }

    @Test
    fun dynamicConfigWithoutSignatureIsRefused() {
        // This unsigned body is refused on a dynamic-config path. The same kind of unsigned body
        // is accepted on /bapi/echo in wrapperEnvelopeIsPostedAsJsonAndParsed.
        server.enqueue(MockResponse().setBody("""{"code":"000000","success":true,"data":{"name":"cfg"}}"""))

        get(UrlWhitelist.dynamicConfigPaths[0]).assertError { it is SignErrorException }
    }

    @Test
    fun wrapperEnvelopeIsPostedAsJsonAndParsed() {
        // A ResponseWrapper envelope uses the numeric code 0.
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"name":"bob"}}"""))
        val type = object : TypeToken<ResponseWrapper<Account>>() {}.type

        client.postBody<Account>("/bapi/echo", null, """{"a":1}""", type, true).test().await()
            .assertValue(ApiResponse(Account("bob"), 200))

        val request = server.takeRequest()
        // substringBefore drops any charset parameter, so only the media type is compared.
        assertEquals("application/json", request.getHeader("Content-Type")?.substringBefore(';'))
        assertEquals("""{"a":1}""", request.body.readUtf8())
    }
}
