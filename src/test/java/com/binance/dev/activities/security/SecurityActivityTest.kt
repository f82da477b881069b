/*
 * Tests the security centre against a stub backend: listing and deleting a device, changing the
 * password, and binding then unbinding a mobile number. Each screen is built from the intent the
 * previous one started. Fields are typed through their inner EditText and then sent the focus-loss
 * callback the screens read values from. Results are checked on the backend or on the security
 * screen, which stays alive while the sub-screens run.
 */
package com.binance.dev.activities.security

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.aquarius.http.SignatureUtils
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.activities.devicedetail.DeviceDetailActivity
import com.binance.dev.activities.devicemanage.DeviceManagementActivity
import com.binance.dev.activities.pwdmodify.ModifyPasswordActivity
import com.binance.dev.activities.twofa.mobile.BindMobileActivity
import com.binance.dev.activities.twofa.mobile.UnBindMobileActivity
import com.components.basic.edittext.PhoneNumberView
import com.binance.stub.backend.Backend
import com.binance.launcher.sdk.region.RegionPrefixActivity
import com.components.basic.edittext.USWidgetEditText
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
    fun securityCentreOpensTheDeviceListWhereADeviceIsShownAndDeleted() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, email)
        // Adds a second device next to the one the sign-in creates.
        backend.addDevice(email, "Office laptop")
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        waitFor { security.findViewById<TextView>(R.id.tvDevices).text.startsWith("2") } // this phone and the laptop
        security.findViewById<View>(R.id.llDevices).performClick()
        val open = shadowOf(security).nextStartedActivity
        assertEquals(DeviceManagementActivity::class.java.name, open.component!!.className)

        val devices = Robolectric.buildActivity(DeviceManagementActivity::class.java, open).setup().get()
        val list = devices.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 3 } // header and two devices
        // Laying out the list creates holders for the header and both devices.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Positions 1 and 2 are the devices, 0 being the header; the row whose name matches the
        // added device is kept.
        val laptop = (1..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tvDeviceName).text == "Office laptop" }
        laptop.findViewById<View>(R.id.content).performClick() // its detail lists its sign-ins
        // The detail screen is built from the intent the row click started.
        val detail = Robolectric.buildActivity(DeviceDetailActivity::class.java, shadowOf(devices).nextStartedActivity).setup().get()
        assertEquals("Office laptop", detail.findViewById<TextView>(R.id.tvDevice).text)
        // One sign-in is listed for the added device.
        waitFor { detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        // The row view held from before is used for the delete, and the latest dialog's delete
        // button confirms it.
        laptop.findViewById<View>(R.id.llDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete).performClick()

        // Only the signed-in phone's device remains on the backend.
        waitFor { backend.deviceNames(email) == listOf("Android") }
    }

    @Test
    fun passwordIsChangedOnceTheConfirmationMatches() {
        AppTestSupport.useBackend(backend)
        // The session is created with the password's salted MD5, which is also the form in which
        // the backend later reports the password.
        AppTestSupport.signIn(backend, email, SignatureUtils.md5WithSalt(email, "Password1"))
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        security.findViewById<View>(R.id.llChangePassword).performClick()
        val screen = Robolectric.buildActivity(ModifyPasswordActivity::class.java, shadowOf(security).nextStartedActivity).setup().get()
        // Both editText!! and the focus listener must exist, or the helper throws.
        fun type(id: Int, text: String) = screen.findViewById<USWidgetEditText>(id).editText!!.run {
            setText(text)
            onFocusChangeListener.onFocusChange(this, false) // the screen reads a field as the focus leaves it
        }
        type(R.id.old_password, "Password1")
        type(R.id.new_password, "Password2")
        // The confirmation differs from the new password.
        type(R.id.confirm_password, "Password3")
        screen.findViewById<View>(R.id.submit).performClick()
        // The refusal shows up as the confirm field's error, set to the mismatch string.
        assertEquals(screen.getString(R.string.passwords_do_not_match), screen.findViewById<USWidgetEditText>(R.id.confirm_password).error.toString())

        type(R.id.confirm_password, "Password2")
        screen.findViewById<View>(R.id.submit).performClick()
        // Once the change goes through, the backend holds the salted MD5 of the new password.
        waitFor { backend.password(email) == SignatureUtils.md5WithSalt(email, "Password2") }
    }

    @Test
    fun aMobileIsBoundAfterTheMissingNumberIsTypedThenUnbound() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, email, SignatureUtils.md5WithSalt(email, "Password1")) // a device session, as the login leaves it
        val security = Robolectric.buildActivity(SecurityActivity::class.java).setup().get()
        // Held so the SMS state can be read after the bind and unbind screens have run.
        val sms = security.findViewById<TextView>(R.id.tvSmsAuth)
        // A count of one device, this phone, shows the screen's data has loaded before the SMS row
        // is clicked.
        waitFor { security.findViewById<TextView>(R.id.tvDevices).text.startsWith("1") }
        security.findViewById<View>(R.id.llSmsAuth).performClick()
        val bind = Robolectric.buildActivity(BindMobileActivity::class.java, shadowOf(security).nextStartedActivity).setup().get()
        val phone = bind.findViewById<PhoneNumberView>(R.id.edtPhoneNumber)
        fun type(field: USWidgetEditText, text: String) = field.editText!!.run { setText(text); onFocusChangeListener.onFocusChange(this, false) }
        // The send-code control is the child tagged inputFrame inside the code field.
        fun sendCode(field: USWidgetEditText) = field.findViewWithTag<View>("inputFrame").performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == false } // the countries have loaded
        // An ACTION_UP touch on the prefix field starts the region picker for a result.
        phone.findViewById<USWidgetEditText>(R.id.prefix).editText!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The picker was started for a result, so its intent is taken from the for-result queue.
        val pick = shadowOf(bind).nextStartedActivityForResult
        val region = Robolectric.buildActivity(RegionPrefixActivity::class.java, pick.intent).setup().get()
        region.findViewById<EditText>(R.id.editSearch).setText("ger") // Germany picked in the region list
        // Laying out the list creates its rows; the first child is the top match for the search.
        region.findViewById<RecyclerView>(R.id.recyclerView).run { measure(0, 0); layout(0, 0, 1080, 1920); getChildAt(0).performClick() }
        // Hands the picker's result code and data back to the bind screen as if the picker had
        // returned.
        shadowOf(bind).receiveResult(pick.intent, shadowOf(region).resultCode, shadowOf(region).resultIntent)
        // The picked region's dialling prefix is now shown.
        assertEquals("+49", phone.getPrefixContent())
        val code = bind.findViewById<USWidgetEditText>(R.id.edtSmsCode)
        sendCode(code) // no number typed yet
        // With no number typed, sending is refused and the number field shows the required-number
        // error.
        assertEquals(bind.getString(R.string.phone_number_require), phone.getNumberView().error.toString())
        type(phone.getNumberView(), "1701234567")
        sendCode(code)
        // The backend records a code once a number is present.
        waitFor { backend.lastCode(email) != null }
        type(code, backend.lastCode(email)!!)
        bind.findViewById<Button>(R.id.btnSubmit).performClick()
        // The security screen's SMS label turns on after the bind.
        waitFor { sms.text == security.getString(R.string.ON) }

        // With a number now bound, the same row opens the unbind screen.
        security.findViewById<View>(R.id.llSmsAuth).performClick()
        val unbind = Robolectric.buildActivity(UnBindMobileActivity::class.java, shadowOf(security).nextStartedActivity).setup().get()
        // The bound number is loaded into the unbind form.
        waitFor { unbind.findViewById<PhoneNumberView>(R.id.edtPhoneNumber).getNumberContent() == "1701234567" }
        // Unbinding also needs the account password.
        type(unbind.findViewById(R.id.edtPassword), "Password1")
        val unbindCode = unbind.findViewById<USWidgetEditText>(R.id.edtSmsCode)
        sendCode(unbindCode)
        waitFor { backend.lastCode(email) != null } // the bind used up the first code
        type(unbindCode, backend.lastCode(email)!!)
        unbind.findViewById<Button>(R.id.btnSubmit).performClick()
        // The label turns off once the unbind is accepted.
        waitFor { sms.text == security.getString(R.string.OFF) }
    }
}
