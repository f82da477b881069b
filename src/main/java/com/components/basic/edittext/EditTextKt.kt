package com.components.basic.edittext

import android.widget.EditText

/** Replaces the text and puts the cursor at its end, as typing it would. */
fun EditText.updateText(text: CharSequence?) {
    setText(text)
    setSelection(length())
}
