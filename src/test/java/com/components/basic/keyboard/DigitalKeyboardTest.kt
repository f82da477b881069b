/*
 * Lays out the digital keyboard so its key grid binds view holders, then presses keys by adapter
 * position. Each press is followed by reading the string passed to the click listener, which holds
 * an amount limited to two decimal places.
 */
package com.components.basic.keyboard

import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.binance.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DigitalKeyboardTest {

    @Test
    fun keysBuildAnAmountTrimmedToTheDecimalDigits() {
        val keyboard = DigitalKeyboard(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light))
        var text = ""
        keyboard.keyBoardItemClickListener = object : DigitalKeyboard.OnKeyClickListener {
            override fun onKeyClick(editString: String) { text = editString }
        }
        keyboard.setDecimalDigits(2)
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        keyboard.layout(0, 0, 600, 1000)
        val keys = keyboard.findViewById<RecyclerView>(R.id.recyclerViewNum)
        // grid: 1..9 at 0..8, dot 9, zero 10, delete 11
        fun press(vararg positions: Int) = positions.forEach { keys.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }

        // Zero followed by 5 yields "5", not "05".
        press(10, 4)
        assertEquals("5", text)
        // Dot, 1, 2, 3 would make 5.123, but with two decimal digits the 3 is refused, leaving
        // 5.12.
        press(9, 0, 1, 2)
        assertEquals("5.12", text)
        press(11)
        assertEquals("5.1", text)
        // A second dot is ignored because the amount already has one.
        press(9)
        assertEquals("5.1", text)
    }
}
