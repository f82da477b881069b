/*
 * Checks event bus channels against a lifecycle owner held in RESUMED. A value posted on a channel
 * must reach an observer of the same channel name. An observer added after a post must not get
 * that earlier value. A post from another thread must arrive once the main looper runs.
 */
package lib.event.bus.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    private val owner = object : LifecycleOwner {
        // RESUMED keeps the owner active, so observers receive values as they are posted.
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun channelDeliversPostedValueToObserver() {
        val got = mutableListOf<String>()
        EventBus.instance.channel("greeting", String::class.java).observe(owner, Observer { got.add(it) })
        EventBus.instance.channel("greeting", String::class.java).post("hello")
        // No idle call is made here, since the post comes from the main thread and is expected to
        // be delivered at once.
        assertEquals(listOf("hello"), got)
    }

    @Test
    fun laterObserverDoesNotGetEarlierEventButGetsOnesPostedFromOtherThreads() {
        val channel = EventBus.instance.channel("code", String::class.java)
        channel.post("old")
        val got = mutableListOf<String>()
        channel.observe(owner, Observer { got.add(it) })
        Thread { channel.post("new") }.apply { start(); join() }
        // The post from the other thread reaches the observer only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("new"), got)
    }
}
