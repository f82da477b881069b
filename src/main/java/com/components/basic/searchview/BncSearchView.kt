/*
 * Swaps visibility between the icon and the field-plus-close pair. The expanded flag ignores a
 * repeated expand or collapse. Both listeners are nullable and can be set at any time; a change
 * reaches only the listener registered when it happens.
 */
package com.components.basic.searchview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.binance.uikit.R
import com.components.basic.edittext.EditTextUtils

/**
 * Toolbar search: a search icon that expands into a text field with a close button. Every text
 * change is reported, trimmed, to the QueryListener; closing clears the text (so "" is reported)
 * and collapses back to the icon.
 */
class BncSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface QueryListener {
        fun query(query: String)
    }

    interface StateListener {
        fun onExpanded()
        fun onCollapsed()
    }

    private val searchIcon: ImageView
    private val searchEdit: EditText
    private val searchClose: ImageView
    private var queryListener: QueryListener? = null
    private var stateListener: StateListener? = null
    private var expanded = false

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_bnc_search, this)
        searchIcon = findViewById(R.id.bncSearchIcon)
        searchEdit = findViewById(R.id.bncSearchEdit)
        searchClose = findViewById(R.id.bncSearchClose)
        searchIcon.setOnClickListener { expand() }
        searchClose.setOnClickListener { collapse() }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trims before reporting, so "  btc " arrives as "btc" and a field of spaces as
                // "". It also fires for changes made in code, such as the clear in collapse.
                queryListener?.query(s?.toString()?.trim() ?: "")
            }
        })
        // The search key only hides the keyboard and consumes the action, because queries were
        // already sent while typing. Other actions return false and get the default handling.
        searchEdit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                EditTextUtils.hideSoftInput(searchEdit, v.context)
                true
            } else false
        }
    }

    fun setQueryListener(listener: QueryListener?) {
        queryListener = listener
    }

    fun setStateListener(listener: StateListener?) {
        stateListener = listener
    }

    private fun expand() {
        // Repeated taps do nothing and never notify the StateListener twice.
        if (expanded) return
        expanded = true
        searchIcon.visibility = View.GONE
        searchEdit.visibility = View.VISIBLE
        searchClose.visibility = View.VISIBLE
        // the field is laid out only after this pass, so the keyboard is asked for afterwards
        post(ActionRunnable { EditTextUtils.showKeyboard(searchEdit) })
        stateListener?.onExpanded()
    }

    private fun collapse() {
        if (!expanded) return
        expanded = false
        // Clearing comes first, so the QueryListener receives "" before onCollapsed is called.
        searchEdit.setText("")
        EditTextUtils.hideSoftInput(searchEdit, context)
        // Focus is dropped so the hidden field no longer holds input.
        searchEdit.clearFocus()
        searchEdit.visibility = View.GONE
        searchClose.visibility = View.GONE
        searchIcon.visibility = View.VISIBLE
        stateListener?.onCollapsed()
    }
}
