/*
 * A button-like row with a text and a progress spinner that switches into a loading state and
 * back. When the host context is a BaseActivity, entering loading blocks back navigation and adds
 * an overlay. Leaving loading removes the overlay and restores the back-blocking state the
 * activity had when the button was built. showLoading ignores repeated calls while loading, but
 * hideLoading runs every time it is called.
 */
package com.binance.dev.base.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.binance.dev.base.R
import com.binance.dev.base.activity.BaseActivity
import com.binance.dev.base.util.DensityUtil

@SuppressLint("Recycle")
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private val textView: TextView
    private val progressBar: ProgressBar
    private var loading = false

    private var wasBackBlocked = false

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_loading_button, this)
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        // Fixed 58 dp horizontal padding on both sides of the centered horizontal row.
        setPadding(DensityUtil.dp(context, 58f), 0, DensityUtil.dp(context, 58f), 0)

        textView = view.findViewById(R.id.tv_content)
        progressBar = view.findViewById(R.id.progress)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton)
        val count = typedArray.indexCount

        // Only attributes actually set in XML are visited, so unset ones keep the layout's
        // defaults.
        for (i in 0 until count) {
            val attr = typedArray.getIndex(i)
            when {
                attr == R.styleable.LoadingButton_button_text -> {
                    textView.text = typedArray.getString(attr)
                }
                attr == R.styleable.LoadingButton_button_text_size -> {
                    // The dimension is read in pixels and converted back to sp because setTextSize
                    // takes sp.
                    textView.setTextSize(
                        DensityUtil.px2sp(
                            context,
                            typedArray.getDimensionPixelSize(attr, 10).toFloat()
                        )
                    )
                }
                attr == R.styleable.LoadingButton_button_text_color -> {
                    textView.setTextColor(typedArray.getColor(attr, 0x000000))
                }
            }
        }

        if (context is BaseActivity) {
            // Captured once at construction, not when loading starts, and restored by hideLoading.
            wasBackBlocked = context.isBackBlocked()
        }
    }

    fun showLoading(hideText: Boolean) {
        if (loading) return

        progressBar.visibility = View.VISIBLE
        val params = progressBar.layoutParams as LayoutParams

        if (hideText) {
            textView.visibility = View.GONE
            // With the text hidden, the spinner needs no trailing gap; otherwise 8 dp separates it
            // from the text.
            params.marginEnd = 0
        } else {
            params.marginEnd = DensityUtil.dp(context, 8f)
        }

        progressBar.layoutParams = params
        if (context is BaseActivity) {
            (context as BaseActivity).setBackBlocked(true)
            (context as BaseActivity).addOverlay()
        }
        loading = true
    }

    fun hideLoading() {
        progressBar.visibility = View.GONE
        textView.visibility = View.VISIBLE
        if (context is BaseActivity) {
            (context as BaseActivity).setBackBlocked(wasBackBlocked)
            (context as BaseActivity).removeOverlay()
        }
        loading = false
    }

}
