/*
 * A TextInputLayout that inflates its own field, reads XML attributes and puts the field into one
 * of three modes chosen by editStatus: 0 is plain input, 1 is a tap-only field with an end
 * drawable and input type TYPE_NULL, and 2 is editable text with a tappable end drawable. The mode
 * setters store the status and call resetEditTextState, which clears the drawable and touch
 * listener and then runs applyEditStatus again. Callbacks come from the builder passed to
 * setListener, and every read of them checks for initialization first. validate,
 * validateAndShowError and onFocusChanged drive the layout's error text from those callbacks.
 */
package com.components.basic.edittext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.binance.uikit.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

@Suppress("MemberVisibilityCanBePrivate")
open class USWidgetEditText : TextInputLayout {
    private var mInputType: Int = 0
    private var mEditStatus: Int = 0
    private var mDefaultInputType: Int? = null
    private var mTextWatcherAdded: Boolean = false

    private var selectImageDrawable: Drawable? = null
    /**
     * Assigned only in setListener, so until it is called every callback lookup is skipped.
     */
    private lateinit var mListener: EmailInputConfig

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating first adds the inner field as a child, which is what lets the later editText
        // references reach it.
        LayoutInflater.from(context).inflate(R.layout.us_widget_edit_text, this)
        val obtainAttributes = context.obtainStyledAttributes(attrs, R.styleable.USWidgetEditText)

        // The editStatus attribute is required, and construction throws without it.
        if(!obtainAttributes.hasValue(R.styleable.USWidgetEditText_editStatus)) throw Exception("please first check editStatus attr!")
        if(obtainAttributes.hasValue(R.styleable.USWidgetEditText_editStatus)) mEditStatus = obtainAttributes.getInt(R.styleable.USWidgetEditText_editStatus, 0)
        mInputType = obtainAttributes.getInt(R.styleable.USWidgetEditText_android_inputType, 0)
        if(obtainAttributes.hasValue(R.styleable.USWidgetEditText_android_drawableEnd)) selectImageDrawable = obtainAttributes.getDrawable(R.styleable.USWidgetEditText_android_drawableEnd)

        if(obtainAttributes.hasValue(R.styleable.USWidgetEditText_android_enabled)) {
            editText?.isEnabled = obtainAttributes.getBoolean(R.styleable.USWidgetEditText_android_enabled, true)
        }

        if(obtainAttributes.hasValue(R.styleable.USWidgetEditText_android_gravity)) editText?.gravity = obtainAttributes.getInt(R.styleable.USWidgetEditText_android_gravity, Gravity.START)

        if(obtainAttributes.hasValue(R.styleable.USWidgetEditText_android_text)) {
            val text = obtainAttributes.getString(R.styleable.USWidgetEditText_android_text)
            text?.let { setText(it) }
        }

        obtainAttributes.recycle()
        applyEditStatus()
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun setupNormalMode() {
        // 無action
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun applyEditStatus() {
        // Returns early when there is no inner field. Status values other than 0, 1 and 2 get no
        // drawable or touch listener, but they still get the input type applied.
        val editText = editText as TextInputEditText? ?: return
        when (mEditStatus) {
            0 -> setupNormalMode()
            1 -> setupOnlyImageAction(editText)
            2 -> setupSelectImageAction(editText)
        }
        applyInputType(editText, mEditStatus)
    }

    private fun applyInputType(textInputEditText: TextInputEditText, editStatus: Int) {
        // The field's first input type is saved once, before any change to TYPE_NULL. For example,
        // if the widget starts in status 1 with a text type, that type is stored and TYPE_NULL is
        // set; a later setNormalMode sees TYPE_NULL and restores the text type.
        val defaultInputType = mDefaultInputType ?: textInputEditText.inputType.also { mDefaultInputType = it }
        if (editStatus == 1) textInputEditText.inputType = InputType.TYPE_NULL
        else if (textInputEditText.inputType == InputType.TYPE_NULL) textInputEditText.inputType = defaultInputType
        // A nonzero inputType attribute replaces the type chosen above, TYPE_NULL included.
        if (mInputType != 0) textInputEditText.inputType = mInputType

        // applyEditStatus runs again on every mode change, so this flag keeps a single watcher on
        // the field; otherwise textChangedAction would fire once per added watcher.
        if (mTextWatcherAdded) return
        mTextWatcherAdded = true
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (this@USWidgetEditText::mListener.isInitialized) mListener.textChangedAction?.invoke(s)
            }
        })
    }

    private fun setupSelectImageAction(textInputEditText: TextInputEditText) {
        textInputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, selectImageDrawable, null)
        EditTextUtils.setRightDrawableClickListener(textInputEditText) {
            if (::mListener.isInitialized) mListener.clickAction?.invoke()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupOnlyImageAction(textInputEditText: TextInputEditText) {
        textInputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, selectImageDrawable, null)
        // Every touch event hides the keyboard. Returning false lets the field still process the
        // event, and the click action runs on ACTION_UP.
        textInputEditText.setOnTouchListener { v: View?, event: MotionEvent ->
            context?.let {
                hideKeyboard()
                if (event.action == MotionEvent.ACTION_UP && ::mListener.isInitialized) {
                    mListener.clickAction?.invoke()
                }
            }
            false
        }
    }

    /**
     * The drawable and touch listener of the previous mode are removed first, so switching to
     * normal mode leaves neither behind.
     */
    private fun resetEditTextState() {
        val editText = editText as? TextInputEditText
        if (editText != null) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            editText.setOnTouchListener(null)
        }
        applyEditStatus()
    }

    private fun showErrorMessage() {
        if (::mListener.isInitialized) {
            // If no message provider was set, the error becomes an empty string.
            error = mListener.errorMessageProvider?.invoke() ?: ""
        }
    }

    fun getTextContent(): String {
        return editText?.text?.toString() ?: ""
    }

    override fun getBaseline(): Int {
        editText?.apply {
            // Returns the inner field's own baseline value in place of the layout's.
            return editText!!.baseline
        }
        return super.getBaseline()
    }


    // 對外API
    fun setText(content: String) {
        // Uses the default cursor index, so the cursor ends up after the new content.
        editText?.let { EditTextUtils.setTextSafely(it, content) }
    }

    /**
     * A null drawable keeps the current one, taken from drawableEnd or an earlier call.
     */
    fun setOnlyImgAction(drawableImg: Drawable? = null) {
        mEditStatus = 1
        drawableImg?.let { selectImageDrawable = it }
        resetEditTextState()
    }

    fun setNormalMode() {
        mEditStatus = 0
        resetEditTextState()
    }

    fun setInputAndSelectImage(drawableImg: Drawable?) {
        mEditStatus = 2
        drawableImg?.let { selectImageDrawable = it }
        resetEditTextState()
    }

    fun focusAndShowKeyboard() {
        this.editText?.apply { EditTextUtils.showKeyboard(this) }
    }

    fun onFocusChanged(hasFocus: Boolean) {
        // Losing focus validates the field and shows or clears the error. Gaining focus only
        // clears an existing error, and only when the field is currently valid.
        if (!hasFocus) validateAndShowError() else if (validate() && error != null) {
            EditTextUtils.clearError(this)
        }
    }

    fun setListener(listenerBuilder: EmailInputConfig.() -> Unit) {
        // Each call builds a new config, so callbacks from an earlier call are dropped.
        mListener = EmailInputConfig().apply(listenerBuilder)
    }

    fun validate(): Boolean {
        // Counts as valid when no listener or no validator is set.
        return if (::mListener.isInitialized) mListener.validator?.invoke() ?: true else true
    }

    fun validateAndShowError(): Boolean {
        val isValid = validate()
        // An invalid result shows the provider's message, and a valid one clears any error that is
        // present.
        if (!isValid) showErrorMessage() else if (error != null) EditTextUtils.clearError(this)

        return isValid
    }

    /**
     * Holds the callbacks; their setters are private, so they can only be assigned through the on
     * functions inside the setListener builder.
     */
    inner class EmailInputConfig {

        var errorMessageProvider: (() -> String)? = null
            private set
        var validator: (() -> Boolean)? = null
            private set
        var clickAction: (() -> Unit)? = null
            private set
        var textChangedAction: ((Editable?) -> Unit)? = null
            private set

        fun onClick(action: () -> Unit) {
            clickAction = action
        }

        fun onValidate(action: () -> Boolean) {
            validator = action
        }

        fun onTextChanged(action: (Editable?) -> Unit) {
            textChangedAction = action
        }

        fun onErrorMessage(action: () -> String) {
            errorMessageProvider = action
        }
    }

}
