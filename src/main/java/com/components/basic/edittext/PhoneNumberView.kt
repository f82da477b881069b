package com.components.basic.edittext

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.binance.uikit.R

/**
 * Composite phone input that inflates a prefix field and a number field. Callbacks are optional
 * and come from setListener; until it is called, clicks on the prefix do nothing and validation
 * passes.
 */
class PhoneNumberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the callbacks from the most recent setListener call. Every reader checks isInitialized
     * first, because setListener may never be called.
     */
    private lateinit var mListener: ListenerBuilder
    /**
     * Placeholder text for the prefix when no country code is chosen. getPrefixContent reports it
     * as an empty prefix.
     */
    private val emptyCountryCode = context.getString(R.string.empty_country_code)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_phone_number_container, this)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PhoneNumberView, defStyleAttr, 0)

        val displayNumberFloatingText =
            typedArray.getBoolean(R.styleable.PhoneNumberView_showNumberFloatingView, true)
        val displayCodeFloatingText =
            typedArray.getBoolean(R.styleable.PhoneNumberView_showCodeFloatingView, true)

        val isPhoneBlocked =
            typedArray.getBoolean(R.styleable.PhoneNumberView_fieldBlocked, false)

        val bgColor = typedArray.getColor(
            R.styleable.PhoneNumberView_bgColor,
            ContextCompat.getColor(context, R.color.grey_900)
        )

        // Runs after inflation so that the prefix and number views already exist when they are
        // disabled.
        if (isPhoneBlocked) {
            lockInput()
        }

        // A cover view is shown only when its floating-text attribute is false. Both attributes
        // default to true, so both covers are hidden by default.
        findViewById<View>(R.id.numberCoverView).visibility =
            if (displayNumberFloatingText) GONE else VISIBLE
        findViewById<View>(R.id.codeCoverView).visibility =
            if (displayCodeFloatingText) GONE else VISIBLE

        typedArray.recycle()
        // Tapping the prefix field runs the confirm action, if one was registered.
        findViewById<AlignFloatingAndMessageEditText>(R.id.prefix).setListener {
            onClick {
                if (this@PhoneNumberView::mListener.isInitialized) {
                    mListener.getConfirmAction()?.invoke()
                }
            }
        }
        // Besides setting the placeholder text, this sizes the prefix field to the placeholder's
        // measured width.
        resetPrefix()
        setBgColor(bgColor)
    }

    private fun setBgColor(bgColor: Int) {
        setBackgroundColor(bgColor)
        // The safe call tints the dividers view only when the layout contains one.
        findViewById<View>(R.id.dividers)?.setBackgroundColor(bgColor)
    }

    /**
     * Rounds dp to the nearest pixel using the system display density. For example, 18 at density
     * 2.75 gives 49.5 + 0.5 = 50.
     */
    private fun Int.dp2px(): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (this * scale + 0.5f).toInt()
    }

    /**
     * The error text comes from the error action. When there is no action, or it returns null, an
     * empty string is set.
     */
    private fun showErrorMessage() {
        if (this::mListener.isInitialized) {
            findViewById<AlignFloatingAndMessageEditText>(R.id.number).setError(
                mListener.getErrorAction()?.invoke() ?: ""
            )
        }
    }

    fun getNumberContent(): String {
        return findViewById<AlignFloatingAndMessageEditText>(R.id.number).getTextContent()
    }

    fun getNumberView(): USWidgetEditText {
        return findViewById<AlignFloatingAndMessageEditText>(R.id.number)
    }

    /**
     * Returns the prefix text from its first '+' onward, so "US +1" yields "+1". It returns ""
     * when the text equals the placeholder or contains no '+'.
     */
    fun getPrefixContent(): String {
        var prefix = ""
        findViewById<AlignFloatingAndMessageEditText>(R.id.prefix).apply {
            if (this.getTextContent() != emptyCountryCode && this.getTextContent().contains('+')) {
                if (this.getTextContent().contains('+')) {
                    prefix = this.getTextContent().substring(this.getTextContent().indexOf('+'))
                } else {
                    prefix = this.getTextContent()
                }
            }
        }

        return prefix
    }

    /**
     * After every layout pass, the start padding of the number's inner EditText is set to the
     * right edge of the space view. This keeps typed digits clear of the area to the left of that
     * edge.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        findViewById<AlignFloatingAndMessageEditText>(R.id.number).apply {
            this.getEditText()?.apply {
                val right = this@PhoneNumberView.findViewById<Space>(R.id.space).right
                setPadding(
                    right, paddingTop, paddingRight, paddingBottom
                )
            }
        }
    }

    /**
     * Disables both inner EditTexts and shows a lock image on the number field. It runs from init
     * when fieldBlocked is true, and callers may also call it later.
     */
    fun lockInput() {
        findViewById<AlignFloatingAndMessageEditText>(R.id.prefix)?.getEditText()?.apply {
            isEnabled = false
        }
        findViewById<AlignFloatingAndMessageEditText>(R.id.number)?.getEditText()
            ?.apply { isEnabled = false }
        findViewById<AlignFloatingAndMessageEditText>(R.id.number).apply {
            this?.setOnlyImgAction(ContextCompat.getDrawable(context, R.drawable.ic_locked))
        }
    }

    /**
     * Returns true when there is no listener, no check action, or the check returns null.
     * Otherwise it returns the check's result.
     */
    fun checkCondition(): Boolean {
        return if (this::mListener.isInitialized) {
            mListener.getCheckAction()?.invoke() ?: true
        } else {
            true
        }
    }

    /**
     * On failure it shows the error action's text on the number field; on success it clears that
     * field's error. The returned value is always checkCondition's result.
     */
    fun validateInput(): Boolean {
        val isPass = checkCondition()
        if (!isPass) {
            showErrorMessage()
        } else {
            findViewById<AlignFloatingAndMessageEditText>(R.id.number).apply {
                EditTextUtils.clearError(this)
            }
        }
        return isPass
    }

    fun resetPrefix() {
        setPrefixContent(emptyCountryCode)
    }

    /**
     * Collects the three optional callbacks. A fresh instance is built on each setListener call,
     * so every callback not set in that call becomes null.
     */
    inner class ListenerBuilder {
        private var confirmAction: (() -> Unit?)? = null
        private var checkAction: (() -> Boolean?)? = null
        private var errorAction: (() -> String?)? = null

        fun setConfirmAction(action: () -> Unit?) {
            this.confirmAction = action
        }

        fun setCheckAction(action: () -> Boolean?) {
            this.checkAction = action
        }

        fun setErrorAction(action: () -> String?) {
            this.errorAction = action
        }

        fun getConfirmAction() = confirmAction

        fun getCheckAction() = checkAction
        fun getErrorAction() = errorAction
    }

    /**
     * The configuration lambda runs against a new builder, which is stored only after the lambda
     * returns.
     */
    fun setListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        val builder = ListenerBuilder()
        listenerBuilder(builder)
        mListener = builder
    }

    fun setNumberContent(content: String) {
        findViewById<AlignFloatingAndMessageEditText>(R.id.number)?.setText(content)
    }

    /**
     * Blank input falls back to the placeholder. The field width is the text measured at 18dp plus
     * 20dp. For example, a 60px text at density 2 gives 60 + 40 = 100px.
     */
    fun setPrefixContent(content: String) {
        val prefix = content.ifBlank {
            emptyCountryCode
        }
        findViewById<AlignFloatingAndMessageEditText>(R.id.prefix)?.getEditText()?.setText(prefix)
        val paint = Paint()
        // Measures with a new Paint at 18dp, not with the field's own text paint.
        paint.textSize = 18.dp2px().toFloat()
        findViewById<AlignFloatingAndMessageEditText>(R.id.prefix)?.layoutParams?.width =
            (paint.measureText(prefix) + 20.dp2px()).toInt()
        // A relayout is needed so the new width takes effect.
        findViewById<AlignFloatingAndMessageEditText>(R.id.prefix)?.requestLayout()
    }
}
