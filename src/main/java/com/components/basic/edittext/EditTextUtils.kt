/*
 * Static helpers for an EditText: hiding and showing the soft keyboard, turning touches on the
 * trailing drawable area into a callback, clearing a TextInputLayout error, and setting text with
 * a chosen cursor position. The helpers keep no state and do not depend on each other.
 */
package com.components.basic.edittext

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

object EditTextUtils {

    fun hideSoftInput(editText: EditText, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setRightDrawableClickListener(editText: EditText, onClicked: (EditText) -> Unit) {
        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (v is EditText) {
                    // The trailing area is the view width minus the total right padding, which
                    // includes the drawable, so with width 300 and padding 60 touches at x 240 or
                    // more count. Every action there is consumed so the field does not handle it,
                    // and the callback fires only on ACTION_UP.
                    if (event.getX() >= v.width - v.getTotalPaddingRight()) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            onClicked.invoke(editText)
                        }
                        return true
                    }
                }
                return false
            }
        })
    }

    fun showKeyboard(editText: EditText) {
        editText.apply {
            isFocusable = true
            requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun clearError(textInputLayout: TextInputLayout) {
        if (textInputLayout.error != null) textInputLayout.error = null
    }

    /**
     * The cursor defaults to the end of the text, so "abc" leaves it at index 3; any exception
     * from setText or setSelection is discarded.
     */
    fun setTextSafely(editText: EditText?, text: CharSequence, cursorIndex: Int = text.length) {
        try {
            editText?.apply {
                setText(text)
                setSelection(cursorIndex)
            }
        } catch (ignore: Throwable) {}
    }
}
