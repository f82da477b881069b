/*
 * Hosts a tab strip over a ViewPager2 whose pages come from getTabFragments: the map keys become
 * tab titles and the values become pages. initViews binds the views first. initData then restores
 * or builds the parallel titles and fragments lists, and installs the page callback, the adapter
 * and a TabLayoutMediator. updatePages rebuilds both lists and relinks the tabs. Pages are child
 * fragments, so their state is saved and restored through childFragmentManager, keyed by title.
 */
package com.binance.dev.base.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ui.tabs.setTabFixedSpace
import com.binance.dev.base.R
import com.components.basic.searchview.BncSearchView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

abstract class BaseTabFragment : BaseAppFragment() {
    protected lateinit var rightView: ImageView
    protected lateinit var searchView: BncSearchView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Holds the start tab taken from the arguments. setupMediator applies it once and then resets
     * it to 0, so later rebuilds do not jump back to it.
     */
    private var tabPosition = 0
    /**
     * The iteration order of the map sets both the tab order and the page order, because keys and
     * values are copied side by side into titles and fragments.
     */
    protected abstract fun getTabFragments(): Map<String, Fragment>
    override fun getLayoutId(): Int {
        return R.layout.fragment_base_tab
    }

    /**
     * Set right icon in tool bar
     *
     * @param resId icon source
     * @return imageView of view right
     */
    protected fun setRightIcon(@DrawableRes resId: Int): View {
        rightView.setImageResource(resId)
        return rightView
    }

    protected val currentPage: Int
        /**
         * Get position of current tab
         *
         * @return number position
         */
        protected get() = viewPager.currentItem

    protected open fun onPageSettled(position: Int) {}
    protected open fun onScrollStateChanged(state: Int) {}
    protected open fun onTabSelected(position: Int) {}

    /**
     * Called when update pages
     */
    protected fun updatePages() {
        // The lists are replaced before notifyDataSetChanged so the adapter counts the new pages.
        // The mediator is rebuilt so the tabs take the new titles. Before initData sets the
        // adapter, only the lists change.
        refreshTabs()
        val adapter = viewPager.adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
            setupMediator()
        }
    }

    /**
     * Set position of current tab
     *
     * @param position the new tab position
     */
    protected fun setCurrentPage(position: Int, smoothScroll: Boolean = true) {
        viewPager.setCurrentItem(position, smoothScroll)
    }

    protected fun setOffscreenPageLimit(limit: Int) {
        viewPager.offscreenPageLimit = limit
    }

    protected fun setSwipeEnabled(enabled: Boolean) {
        viewPager.isUserInputEnabled = enabled
    }

    override fun initViews(rootView: View, argument: Bundle?) {
        tabLayout = rootView.findViewById(R.id.tabLayout)
        viewPager = rootView.findViewById(R.id.viewPager)
        rightView = rootView.findViewById(R.id.rightView)
        searchView = rootView.findViewById(R.id.searchView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (savedInstanceState == null && bundle != null && bundle.containsKey("bundle_tab_position")) {
            tabPosition = bundle.getInt("bundle_tab_position")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("key_state_tabs", titles)
        // putFragment needs a fragment held by the manager, so pages that were never added are
        // left out. On restore those pages are missing, and the size check in initData then
        // rebuilds every tab.
        fragments.forEachIndexed { index, fragment ->
            if (fragment.isAdded) {
                childFragmentManager.putFragment(outState, titles[index], fragment)
            }
        }
    }

    override fun initData(settings: Bundle?) {
        if (settings != null) {
            fragments.clear()
            titles.clear()
            settings.getStringArrayList("key_state_tabs")?.forEach {
                titles.add(it)
                val fragment = childFragmentManager.getFragment(settings, it)
                fragment?.run { fragments.add(this) }
            }
        }
        // Example: three titles saved but only two pages restored gives sizes 2 and 3, so both
        // lists are rebuilt from getTabFragments.
        if (fragments.size == 0 || fragments.size != titles.size) {
            refreshTabs()
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // -1 marks that no page has settled yet, so the first onPageSelected reports its page
            // at once.
            private var lastPosition: Int = -1

            override fun onPageScrollStateChanged(state: Int) {
                onScrollStateChanged(state)
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                // An offset of 0 means a page rests in place, and it is reported only when the
                // position changes. For example, after a swipe to page 1, onPageSettled fires
                // once, and later zero-offset callbacks at 1 fire nothing.
                if (positionOffset == 0f) {
                    if (position != lastPosition) {
                        onPageSettled(position)
                    }
                    lastPosition = position
                }
            }

            override fun onPageSelected(position: Int) {
                if (lastPosition < 0) {
                    lastPosition = position
                    onPageSettled(position)
                }
                onTabSelected(position)
            }
        })
        viewPager.setPageTransformer(MarginPageTransformer(40))
        viewPager.adapter = PageAdapter()
        setupMediator()
    }

    private fun setupMediator() {
        val mediator = TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = titles[position]
        }
        // Detaching first leaves only one mediator syncing the tab layout with the pager.
        tabMediator?.detach() // release the previous mediator
        tabMediator = mediator
        mediator.attach()
        tabLayout.setTabFixedSpace(16)
        if (tabPosition > 0) {
            // Clamped to the last page; for example, a start tab of 5 with three pages becomes 2.
            tabPosition = tabPosition.coerceAtMost(fragments.size - 1)
            setCurrentPage(tabPosition, false)
            tabPosition = 0
        }
    }

    private fun refreshTabs() {
        val map = getTabFragments()
        titles.clear()
        titles.addAll(map.keys)
        fragments.clear()
        fragments.addAll(map.values)
    }

    /**
     * Built on this fragment, so pages live in childFragmentManager. createFragment hands back the
     * held instance rather than a new one, and the count reads the list live.
     */
    protected inner class PageAdapter : FragmentStateAdapter(this@BaseTabFragment) {
        override fun createFragment(position: Int) = fragments[position]
        override fun getItemCount() = fragments.size
    }

    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()
}
