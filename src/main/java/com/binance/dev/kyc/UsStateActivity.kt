/*
 * Shows the list of UsStatusInfo entries passed in the launching intent, sorted by English name,
 * with a text search box and a letter sidebar, and returns the tapped entry as the activity
 * result. initListeners loads and sorts the list, hands it to the adapter and calls
 * rebuildSections, which derives letter sections from whatever items the adapter currently holds.
 * Each search keystroke swaps the adapter items and rebuilds the sections, so section indexes
 * always point into the list being shown. The sidebar listener and the scroll listener both read
 * sectionList, and the selection callback writes the result extras and finishes.
 */
package com.binance.dev.kyc

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.kyc.data.repository.pojo.UsStatusInfo
import com.binance.hydrogen.widgets.sidebar.BubbleScroller
import com.binance.hydrogen.widgets.sidebar.ScrollerListener
import com.binance.launcher.sdk.pojo.Section
import com.binance.launcher.sdk.region.SectionAdapter
import com.components.basic.edittext.EditTextUtils

class UsStateActivity : BaseAppActivity() {
    private val logTag = javaClass.simpleName
    /**
     * Holds the full sorted list; search results are filtered copies, so clearing the search can
     * restore this same instance.
     */
    private var statusList = arrayListOf<UsStatusInfo>()
    private var bubbleScroller: BubbleScroller? = null
    private var letterView: TextView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: RegionAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Each Section pairs a first letter with the position of its first item in the adapter's
     * current items, and is only valid until the next rebuild.
     */
    private val sectionList = arrayListOf<Section>()
    /**
     * isToolbarVisible starts false and nothing here changes it, so this screen reports no
     * toolbar.
     */
    override fun hasToolbar() = isToolbarVisible
    override fun getLayoutId() = R.layout.activity_payment_phone_region
    override fun getPageName() = logTag
    private var isToolbarVisible = false
    private var searchEdit: EditText? = null
    private var searchText = ""
    override fun initView(savedInstanceState: Bundle?) {
        letterView = findViewById(R.id.tvLetter)
        recyclerView = findViewById(R.id.recyclerView)
        bubbleScroller = findViewById(R.id.bubbleScroller)
        searchEdit = findViewById(R.id.editSearch)

        findViewById<View>(R.id.tvCancel)?.setOnClickListener {
            finish()
        }
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text is treated as an empty query, which shows the full list again.
                searchText = s?.toString() ?: ""
                if (searchText.isNotEmpty()) {
                    // Matching ignores case across three fields, so typing "ca" keeps any entry
                    // whose en, code or stateCode contains "ca" or "CA".
                    val searchList = statusList.filter { e ->
                        e.en.contains(searchText, true)
                                || e.code.contains(searchText, true)
                                || e.stateCode.contains(searchText, true)
                    }
                    adapter?.items = searchList.toMutableList()
                    adapter?.notifyDataSetChanged()
                    // The sections must be rebuilt after the items change, because their indexes
                    // are positions in the current list.
                    rebuildSections()
                } else {
                    adapter?.items = statusList
                    adapter?.notifyDataSetChanged()
                    rebuildSections()
                }
            }

        })
        layoutManager = LinearLayoutManager(this)
        layoutManager?.orientation = LinearLayout.VERTICAL
        recyclerView?.layoutManager = layoutManager
        adapter = RegionAdapter(this, AppInfo.instance.language)
        adapter?.setOnRegionSelectedListener(object : RegionAdapter.OnRegionSelectedListener {
            // The result intent carries code, phoneCode, cn and en under the keys the caller
            // reads; the keyboard is hidden before finishing.
            override fun onRegionSelected(code: String?, phoneCode: String?, cn: String?, en: String?) {
                val intent = Intent()
                intent.putExtra("bundle_data", code)
                intent.putExtra("bundle_num", phoneCode)
                intent.putExtra("CN", cn)
                intent.putExtra("EN", en)
                this@UsStateActivity.setResult(Activity.RESULT_OK, intent)
                searchEdit?.let {
                    EditTextUtils.hideSoftInput(it, this@UsStateActivity)
                }
                finish()
            }
        })
        recyclerView?.adapter = adapter
    }

    // one section per distinct first letter of the English name
    private fun rebuildSections() {
        // Because the items are sorted by en, the first item seen with a given letter starts that
        // section. For example, Alabama(0), Alaska(1), California(2) gives A→0 and C→2. Entries
        // with an empty en are skipped, and "a" and "A" count as different letters.
        if (adapter != null) {
            sectionList.clear()
            val indexArray = arrayListOf<String>()
            for ((index, item) in adapter!!.items.withIndex()) {
                if (item.en.isNotEmpty() && !indexArray.contains(item.en.first().toString())) {
                    sectionList.add(Section(item.en.first().toString(), 1, index))
                    indexArray.add(item.en.first().toString())
                }
            }
            bubbleScroller?.setSectionScrollAdapter(SectionAdapter(sectionList))
        }

    }

    override fun initListeners(savedInstanceState: Bundle?) {
        try {
            // The list is replaced only when the extra is present; otherwise the screen shows the
            // initial empty list.
            if (intent?.getSerializableExtra("bundle_array") != null) {
                statusList = intent?.getParcelableArrayListExtra("bundle_array") ?: arrayListOf()
            }
            // Sorting uses CountryNameComparator, an ordering of the en strings that is
            // case-sensitive.
            if (statusList.size > 1)
                statusList.sortWith(CountryNameComparator())
            adapter?.items = statusList
            adapter?.notifyDataSetChanged()
            bubbleScroller?.setScrollerListener(sidebarListener)
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // On every scroll, the sidebar highlights the section whose title equals, ignoring
                // case, the adapter's name for the first visible position; with no match, the
                // highlight stays as it was.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (layoutManager != null) {
                        val item = sectionList.find { section ->
                            section.title.equals(adapter?.getItemName(layoutManager!!.findFirstVisibleItemPosition()), true)
                        }
                        if (item != null) {
                            bubbleScroller?.setSelectedSection(sectionList.indexOf(item))
                        }
                    }
                }
            })
            recyclerView?.addItemDecoration(DividerItemDecoration2(ColorDrawable(AppInfo.instance.getColor(R.color.primary_divider)), 1, resources.getDimensionPixelOffset(R.dimen.dp_17)))
            //加载索引
            rebuildSections()
        } catch (e: Exception) {
            Log.e(getPageName(), e.toString())
        }
    }

    private val sidebarListener = object : ScrollerListener {
        override fun onSectionTouched(section: Int, x: Int, y: Int) {
            // The touched section number is used directly as an index into sectionList, and its
            // position is scrolled to the top of the list.
            layoutManager?.scrollToPositionWithOffset(sectionList[section].index, 0)
            // The letter bubble sits just left of the touch point and is centred on it vertically,
            // shifted down by the toolbar height; for example, with x=300 and a bubble width of
            // 80, its x becomes 220.
            letterView?.x = x.toFloat() - letterView!!.width
            letterView?.y = y.toFloat() - letterView!!.height / 2 + resources.getDimensionPixelOffset(R.dimen.toolbar_height)
            letterView?.text = sectionList[section].title
            letterView?.visibility = View.VISIBLE
        }

        override fun onTouchStarted() {

        }

        // This does the same as a touch, so dragging along the sidebar keeps moving the list and
        // the bubble.
        override fun onSectionDragged(dis: Float, section: Int, x: Int, y: Int) {
            layoutManager?.scrollToPositionWithOffset(sectionList[section].index, 0)
            letterView?.x = x.toFloat() - letterView!!.width
            letterView?.y = y.toFloat() - letterView!!.height / 2 + resources.getDimensionPixelOffset(R.dimen.toolbar_height)
            letterView?.text = sectionList[section].title
            letterView?.visibility = View.VISIBLE
        }

        override fun onTouchReleased() {
            // The bubble is shown only while the sidebar is being touched.
            letterView?.visibility = View.GONE
        }
    }

    internal class CountryNameComparator : Comparator<UsStatusInfo> {
        /**
         * compareValues sorts a null en before any value and otherwise uses String natural order.
         */
        override fun compare(thiz: UsStatusInfo, other: UsStatusInfo): Int {
            return compareValues(thiz.en, other.en)
        }
    }
}
