/*
 * Base fragment that inflates getLayoutId, calls initViews and initData as the view and the
 * activity are created, and gates a one-time onLazyLoad on visibility. tryLoadData is retried from
 * setUserVisibleHint and from onActivityCreated. It runs onLazyLoad only when the view exists, the
 * user-visible hint is true and any parent is visible, and it then lets child fragments retry.
 * onDestroyView clears the flags so a rebuilt view loads again.
 */
package com.binance.dev.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.binance.dev.base.activity.BaseAppActivity

/**
 * @description : make create View and initial View and override lazy load callback
 */
abstract class SimpleFragment : BaseFragment() {
    private var lazyLoaded = false
    private var viewCreated = false
    /**
     * Starts false, so a fragment whose hint is never set to true never lazy-loads.
     */
    private var visibleToUser = false

    abstract fun getLayoutId(): Int
    abstract fun initViews(rootView: View, argument: Bundle?)
    abstract fun initData(settings: Bundle?)
    open fun onLazyLoad() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        tryLoadData()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A layout id of 0 gives no view, which makes onActivityCreated skip initData and the lazy
        // load.
        return if (getLayoutId() != 0) {
            inflater.inflate(getLayoutId(), container, false)
        } else {
            null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewCreated = true
        if (view != null) {
            initData(savedInstanceState)
            tryLoadData()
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

    private fun tryLoadData() {
        if (viewCreated && visibleToUser && isParentVisible && !lazyLoaded) {
            onLazyLoad()
            lazyLoaded = true
            // Children may have skipped loading while this parent was hidden, so they retry now
            // that isParentVisible holds for them.
            dispatchLoadToChildren()
        }
    }

    private fun dispatchLoadToChildren() {
        // Walks the child fragments of this one; each retries only if its own
        // visibleToUser is set.
        val fragments = childFragmentManager.fragments
        if (fragments.isNullOrEmpty()) return
        for (frag in fragments) {
            (frag as? SimpleFragment)?.run {
                if (visibleToUser) tryLoadData()
            }
        }
    }

    private val isParentVisible: Boolean
        get() {
            // A fragment with no parent counts as visible.
            return parentFragment == null || parentFragment?.userVisibleHint == true
        }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        lazyLoaded = false
    }
}
