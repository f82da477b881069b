/*
 * Dialog base that sets the window's title feature and background, then inflates getLayoutId. It
 * calls initViews when the view is created and initData once the activity is ready. On each resume
 * it reports the class name as a screen.
 */
package com.binance.dev.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppLogger

/**
 * @description : base dialog fragment set initViews and initData controlled by lifecycle
 */
abstract class SimpleDialogFragment : BaseDialogFragment() {

    abstract val isNoTitle: Boolean
    abstract val backgroundRes: Int
    abstract fun getLayoutId(): Int
    abstract fun initViews(rootView: View, argument: Bundle?)
    abstract fun initData(settings: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger.logWarning(logTag, "onCreateView")
        if (isNoTitle) {
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.window?.setBackgroundDrawableResource(backgroundRes)
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData runs only when onCreateView returned a view, and it receives the saved state,
        // which is null on first creation.
        if (view != null) {
            initData(savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            (activity as BaseAppActivity).trackScreen(javaClass.simpleName)
        }
    }
}
