package com.binance.dev.activities.security

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.ScreensTestApp
import com.binance.dev.activities.ScreensTestApp.Companion.waitFor
import com.binance.dev.activities.devicemanage.DeviceManagementActivity
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SecurityActivityTest {
    private val backend = Backend().start()
    private val email = "safe@example.org"

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun securityCentreOpensTheDeviceListWhereADeviceIsDeleted() {
        ScreensTestApp.useBackend(backend)
        ScreensTestApp.signedIn(backend, email)
        backend.addDevice(email, "Office laptop")
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        waitFor { security.findViewById<TextView>(R.id.tvDevices).text.startsWith("2") } // this phone and the laptop
        security.findViewById<View>(R.id.llDevices).performClick()
        val open = shadowOf(security).nextStartedActivity
        assertEquals(DeviceManagementActivity::class.java.name, open.component!!.className)

        val list = Robolectric.buildActivity(DeviceManagementActivity::class.java, open).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 3 } // header and two devices
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val laptop = (1..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tvDeviceName).text == "Office laptop" }
        laptop.findViewById<View>(R.id.llDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete).performClick()

        waitFor { backend.deviceNames(email) == listOf("Android") }
    }
}
