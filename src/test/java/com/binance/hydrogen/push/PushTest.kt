package com.binance.hydrogen.push

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import cn.jiguang.privates.push.api.CustomMessage
import cn.jiguang.privates.push.api.JPushMessage
import cn.jiguang.privates.push.api.NotificationMessage
import cn.jiguang.privates.push.fcm.service.FcmMessageService
import cn.jiguang.privates.push.service.JPushMessageReceiver
import com.binance.hydrogen.push.jpush.AbBinanceJpushReceiver
import com.binance.hydrogen.push.jpush.JPushHelper
import com.binance.dev.AppTestSupport
import com.binance.stub.backend.Backend
import org.junit.After
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** Push on the program's own start, which sets it up in the push process (see RobolectricBinanceApp). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = Backend().start()
    /**
     * Receivers append events while until reads them, so the list is a copy-on-write one.
     */
    private val events = CopyOnWriteArrayList<String>()

    /** The app-side listener, as CusterJPushReceiver listens for the wrapper's broadcasts. */
    inner class Listener : AbBinanceJpushReceiver() {
        override fun onRegister(context: Context?, registrationId: String) { events += "register:$registrationId" }
        override fun onConnected(context: Context?, isConnected: Boolean) { events += "connected:$isConnected" }
        override fun onMessage(context: Context?, message: CustomMessage) { events += "message:${message.message}" }
        override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) { events += "arrived:${message.notificationTitle}" }
        override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) { events += "opened:${message.msgId}" }
    }

    /**
     * Polls every 5 ms, idling the main looper between checks so queued broadcasts run, and fails
     * after 5 seconds with the events seen so far.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out, events: $events" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Before
    fun initPush() {
        // The filter matches the wrapper's broadcasts, whose action is the receiver class name and
        // whose category is the app package.
        val filter = IntentFilter("com.binance.hydrogen.push.jpush.AbBinanceJpushReceiver").apply { addCategory(app.packageName) }
        app.registerReceiver(Listener(), filter, Context.RECEIVER_NOT_EXPORTED)
        // Pointing push at the backend starts the connection that the wait below depends on.
        AppTestSupport.useBackend(backend)
        // Both a connect and a registration must have arrived before any test sends a message.
        until { "connected:true" in events && events.any { it.startsWith("register:") } }
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun fcmDataMessageIsShownAndItsOpenLaunchesTheAppWithThePushData() {
        // The notification's open needs a launcher activity to start, so one is registered with
        // the package manager.
        val launcher = ComponentName(app, "com.binance.dev.SplashActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // The data carries the message id, title and content, and its extras name the internal
        // page that is checked at the end.
        val extra = """{"msg_id":"m1","n_title":"Deposit","n_content":"Arrived","n_extras":{"action":4,"internalPage":"notice_detail"}}"""
        Robolectric.buildService(FcmMessageService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app@fcm").addData("JMessageExtra", extra).build())
        until { "arrived:Deposit" in events }

        val nm = app.getSystemService(NotificationManager::class.java)
        // Exactly one notification is expected, and sending its content intent is the same as the
        // user opening it.
        shadowOf(nm).allNotifications.single().contentIntent.send()
        until { "opened:m1" in events }
        // dealPushData reads the push data back out of the intent that the open started.
        val data = JPushHelper.dealPushData(app, shadowOf(app).nextStartedActivity)!!
        assertEquals("m1", data.msgId)
        assertEquals("notice_detail", data.extras.internalPage)
    }

    @Test
    fun customMessageReachesOnMessage() {
        Robolectric.buildService(FcmMessageService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app@fcm").addData("JMessageExtra", """{"msg_id":"c1","message":"hello"}""").build())
        until { "message:hello" in events }
    }

    @Test
    fun failedAliasIsRetriedThreeTimesThenDropped() {
        val results = CopyOnWriteArrayList<JPushMessage>()
        // Collects each alias result that the push library broadcasts.
        app.registerReceiver(object : JPushMessageReceiver() {
            override fun onAliasOperatorResult(context: Context?, message: JPushMessage) { results += message }
        }, IntentFilter(JPushMessageReceiver.ACTION), Context.RECEIVER_NOT_EXPORTED)
        JPushHelper.setAlias(app, "not valid!")
        // Four results are the first attempt and three retries, and the failed alias count then
        // empties.
        until { results.size == 4 && JPushHelper.sFailedAliasCount.isEmpty() }
        // A short wait and another idle let any further retry show before the count is checked.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, results.size)
        // All four results share one sequence number, so they belong to the same alias request.
        assertEquals(1, results.map { it.sequence }.toSet().size)
    }

    @Test
    fun unreadablePushDataGivesNull() {
        // Intent extra data that is not JSON makes dealPushData return null instead of throwing.
        assertNull(JPushHelper.dealPushData(app, Intent().putExtra("JMessageExtra", "not json")))
    }
}
