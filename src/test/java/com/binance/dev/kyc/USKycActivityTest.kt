/*
 * Fills the level-one form across its two fragments and checks what the backend receives. Scenario
 * type 1 opens the first fragment, which takes name, tax id, birthday and gender. Next leads to an
 * address search, and the picked suggestion fills the second fragment. A PO box in the second
 * address line must be refused on screen while the backend stays at BASE. A plain second line must
 * then move it to AGREEMENT with state CA.
 */
package com.binance.dev.kyc

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.components.basic.edittext.USWidgetEditText
import com.components.basic.wheelview.view.WheelTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class USKycActivityTest : KycTestBase() {

    private fun View.field(id: Int) = findViewById<USWidgetEditText>(id)
    /**
     * Sends an ACTION_UP at 0,0 straight to the inner edit text, which is how the birthday and
     * gender pickers are opened here.
     */
    private fun USWidgetEditText.tap() = editText!!.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0f, 0f, 0))
    /**
     * Measures and lays the list out at 1080x1920 so its rows exist as children; getChildAt and
     * childCount read only laid-out rows.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
    /**
     * Dialogs the fragment shows are found in its child manager by tag, waiting until the dialog
     * has a view.
     */
    private fun Fragment.dialog(tag: String) = await { childFragmentManager.findFragmentByTag(tag)?.view }

    @Test
    fun levelOneNameBirthdayAndAnAddressWithoutPoBoxAreSubmitted() {
        val kyc = start(USKycActivity::class.java, Intent(app, USKycActivity::class.java).putExtra("bundle_scenario_type", 1))
        val one = kyc.supportFragmentManager.findFragmentByTag(USKycActivity.TAG_LV1_STEP_ONE)!!
        val form = one.requireView()
        form.field(R.id.firstNameWidget).setText("Ann")
        form.field(R.id.lastNameWidget).setText("Lee")
        form.field(R.id.taxWidget).setText("123456789")
        form.field(R.id.birthdayWidget).tap()
        one.dialog("datePick").run {
            // The month here is zero-based, so 0 is January and the field must read 1/5/1990.
            findViewById<WheelTime>(R.id.datePicker).setDate(1990, 0, 5)
            findViewById<View>(R.id.btnConfirm).performClick()
        }
        assertEquals("1/5/1990", form.field(R.id.birthdayWidget).getTextContent())
        form.field(R.id.genderWidget).tap()
        // The list is laid out first so that row 1 exists to be tapped.
        one.dialog("selectGenderDialog").findViewById<RecyclerView>(R.id.recyclerView).laidOut().getChildAt(1).performClick()
        form.findViewById<View>(R.id.tvNext).performClick()

        // Address search: suggestions arrive after the typing pause; the user picks the California one.
        val search = await { kyc.findViewById<RecyclerView?>(R.id.recyclerView)?.takeIf { it.adapter is USAddressAdapter } }
        // The search input lives inside the list, so the list is laid out before the input can be
        // found.
        search.laidOut().findViewById<EditText>(R.id.addressSearchInput).setText("Main")
        // Moves the clock 600 ms so the pause after typing has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // More than one item is required because row 1 is the one tapped next.
        await { search.adapter!!.itemCount.takeIf { it > 1 } }
        search.laidOut().getChildAt(1).performClick()

        // The second fragment's root is reached through its submit button once that button exists.
        val two = await { kyc.findViewById<View?>(R.id.tvSubmit) }.rootView
        // ifEmpty turns an unfilled state into null, so await keeps polling until the suggestion
        // has filled it.
        assertEquals("California", await { two.field(R.id.stateWidget).getTextContent().ifEmpty { null } })
        // A PO box in the second address line is refused before anything is sent.
        two.field(R.id.address2Widget).setText("P.O. Box 12")
        two.findViewById<View>(R.id.tvSubmit).performClick()
        // Read right after the click; the next check shows the backend still at BASE, so nothing
        // was submitted.
        assertEquals(kyc.getString(R.string.check_pobox_address), two.field(R.id.address2Widget).error)
        assertEquals("BASE", backend.kycStepOf(email).first)

        two.field(R.id.address2Widget).setText("Apt 4")
        two.findViewById<View>(R.id.tvSubmit).performClick()
        await { kyc.supportFragmentManager.findFragmentByTag(USKycActivity.TAG_LV3) }
        // Once the TAG_LV3 fragment appears, the backend must report the agreement step and the
        // state picked from the suggestion.
        assertEquals("AGREEMENT" to "CA", backend.kycStepOf(email))
    }
}
