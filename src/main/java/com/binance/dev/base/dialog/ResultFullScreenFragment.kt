/*
 * Full-screen result page with an animation, a title, tips and up to two buttons. newInstance
 * packs the texts and the raw animation id into the arguments through Bundle extension properties.
 * initViews reads them back into the views and wires the buttons to the public callbacks. onStart
 * switches the status and navigation bars to grey_1000, and onStop restores the host activity's
 * colors.
 */
package com.binance.dev.base.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.fragment.app.FragmentActivity
import com.binance.dev.base.R
import com.binance.dev.base.activity.BaseActivity
import com.binance.dev.base.animation.loadAnimation
import com.binance.dev.base.animation.lottie.AnimationResource
import com.binance.dev.base.extensions.action
import com.binance.dev.base.extensions.altAction
import com.binance.dev.base.extensions.iconId
import com.binance.dev.base.extensions.tips
import com.binance.dev.base.extensions.title
import com.binance.dev.base.fragment.BaseAppFragment
import com.gyf.immersionbar.ImmersionBar

class ResultFullScreenFragment : BaseAppFragment() {
    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        titleView = view.findViewById(R.id.tvTitle)
        subtitleView = view.findViewById(R.id.tvSubtitle)
        actionView = view.findViewById(R.id.btnAction)
        altActionView = view.findViewById(R.id.btnAltAction)
        animationView = view.findViewById(R.id.lottieAnimationView)
        arguments?.let {
            titleView?.text = it.title
            // LinkMovementMethod makes link spans inside the tips CharSequence clickable.
            subtitleView?.movementMethod = LinkMovementMethod.getInstance()
            subtitleView?.text = it.tips
            actionView?.text = it.action
            altActionView?.text = it.altAction
            animationView?.let { imageView ->
                val resource = AnimationResource(it.iconId)
                imageView.loadAnimation(resource)
            }
        }
        // actionListener is read at click time, so it can still be reassigned after the view
        // exists.
        actionView?.setOnClickListener {
            actionListener.invoke()
        }
        // The alt button is wired and made visible only if altActionCallback was set before
        // initViews; otherwise its visibility stays as the layout defines it.
        altActionCallback?.let {
            altActionView?.apply {
                setOnClickListener {
                    altActionCallback!!.invoke()
                }
                visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val act: FragmentActivity? = this.activity
        // The host is cast to BaseActivity, so this fragment must be hosted by one; with no
        // activity, grey_1000 is saved instead.
        savedStatusBarColor =
            act?.let {
                (it as BaseActivity).getStatusBarColor()
            } ?: R.color.grey_1000
        savedNavigationBarColor =
            act?.let {
                (it as BaseActivity).getNavigationBarColor()
            } ?: R.color.grey_1000
        // The bars are recolored only after the previous colors were saved, so that onStop can put
        // them back.
        act?.let {
            ImmersionBar.with(it)
                .navigationBarColor(R.color.grey_1000)
                .statusBarColor(R.color.grey_1000)
                .init()
        }
    }

    override fun onStop() {
        super.onStop()
        val act: FragmentActivity? = this.activity
        act?.let {
            ImmersionBar.with(it)
                .navigationBarColor(savedNavigationBarColor)
                .statusBarColor(savedStatusBarColor)
                .init()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    var actionListener: () -> Unit = {}
    /**
     * layoutResId and altActionCallback are read while the view is created, so set them before the
     * fragment is added.
     */
    var altActionCallback: (() -> Unit)? = null
    var layoutResId: Int = R.layout.dialog_full_screen_result
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var actionView: TextView? = null
    private var altActionView: TextView? = null
    private var animationView: ImageView? = null
    private var savedStatusBarColor = R.color.grey_1000
    private var savedNavigationBarColor = R.color.grey_1000

    companion object factory {

        /**
         * altAction defaults to an empty string, which gives the alt button empty text; the button
         * still appears only when altActionCallback is set.
         */
        fun newInstance(@RawRes iconId: Int, title: String, tips: CharSequence, action: String, altAction: String = ""): ResultFullScreenFragment {
            return ResultFullScreenFragment().apply {
                arguments = Bundle().apply {
                    this.iconId = iconId
                    this.title = title
                    this.tips = tips
                    this.action = action
                    this.altAction = altAction
                }
            }
        }
    }
}
