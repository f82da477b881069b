/*
 * Shows a searchable list of US states with a letter side index and returns the picked entry to
 * the calling screen. The list arrives in the launching intent's "bundle_array" extra, is sorted
 * by English name and is handed to the adapter that initView creates, so initListeners depends on
 * initView having run. Each change to the search text filters that full list into the adapter and
 * rebuilds the sections, which map a first letter to the adapter position of its first item.
 * Dragging or touching the side scroller jumps to a section and shows a floating letter, and
 * scrolling the list highlights the section of the first visible item. Tapping an item sets
 * RESULT_OK with the chosen values as extras and finishes.
 */
package com.binance.dev.payment.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.payment.R
import com.binance.dev.payment.activity.adapter.UsStatusAdapter
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.hydrogen.widgets.sidebar.BubbleScroller
import com.binance.hydrogen.widgets.sidebar.ScrollerListener
import com.binance.launcher.sdk.pojo.Section
import com.binance.launcher.sdk.region.SectionAdapter
import com.components.basic.edittext.EditTextUtils

/**
 * US state selection page.
 */
class UsStateActivity : BaseAppActivity() {
    private var layoutId = R.layout.activity_payment_phone_region
    private var tag = javaClass.simpleName
    private var hasToolbar = false
    override fun hasToolbar() = hasToolbar
    override fun getLayoutId() = layoutId
    override fun getPageName() = tag
    private var cancelView: TextView? = null
    private var searchEdit: EditText? = null
    private var recyclerView: RecyclerView? = null
    private var bubbleScroller: BubbleScroller? = null
    private var letterView: TextView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: UsStatusAdapter? = null
    /**
     * Full sorted list that every search filters from; the adapter's items hold whatever subset is
     * currently shown.
     */
    private var statusInfos: ArrayList<UsStatusInfo> = ArrayList()
    private val sections = ArrayList<Section>()
    private var searchText = ""
    override fun initView(savedInstanceState: Bundle?) {
        cancelView = findViewById(R.id.tvCancel)
        searchEdit = findViewById(R.id.editSearch)
        recyclerView = findViewById(R.id.recyclerView)
        bubbleScroller = findViewById(R.id.bubbleScroller)
        letterView = findViewById(R.id.tvLetter)
        cancelView?.setOnClickListener { finish() }
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text counts as empty, which restores the full list.
                searchText = s?.toString() ?: ""
                if (searchText.isNotEmpty()) {
                    // Case-insensitive substring match on three fields, keeping the sorted order;
                    // for example "ca" keeps any item whose en, code or stateCode contains "CA",
                    // "ca" or "Ca".
                    val matchList = statusInfos.filter { it.en.contains(searchText, true) || it.code.contains(searchText, true) || it.stateCode.contains(searchText, true) }
                    adapter?.let {
                        it.items = matchList.toMutableList()
                    }
                } else {
                    adapter?.let {
                        it.items = statusInfos
                    }
                }
                adapter?.notifyDataSetChanged()
                // Runs after the items are swapped because section indexes are positions in the
                // shown list; stale sections would scroll to the wrong rows.
                rebuildSections()
            }
            override fun afterTextChanged(s: Editable?) {

            }
        })
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.let { it.layoutManager = layoutManager }
        adapter = UsStatusAdapter(this, AppInfo.instance.language)
        adapter?.let {
            it.setListener(object : UsStatusAdapter.OnStatusSelectedListener {
                // The caller reads the selection from the extras "bundle_data", "bundle_num", "CN"
                // and "EN".
                override fun onStatusSelected(bundle: String, num: String, CN: String, EN: String) {
                    val intent = Intent()
                    intent.putExtra("bundle_data", bundle)
                    intent.putExtra("bundle_num", num)
                    intent.putExtra("CN", CN)
                    intent.putExtra("EN", EN)
                    setResult(Activity.RESULT_OK, intent)
                    // The keyboard is hidden before finish so it does not stay up over the
                    // previous screen.
                    searchEdit?.let { editText -> EditTextUtils.hideSoftInput(editText, this@UsStateActivity) }
                    finish()
                }
            })
        }
        recyclerView?.setAdapter(adapter)
    }
    override fun initListeners(savedInstanceState: Bundle?) {
        try {
            // Presence is tested with getSerializableExtra but the value is read as a parcelable
            // list; without the extra, statusInfos stays empty.
            if (intent?.getSerializableExtra("bundle_array") != null) {
                statusInfos = intent?.getParcelableArrayListExtra("bundle_array") ?: ArrayList()
            }
            // Sorting needs at least two entries.
            if (statusInfos.size > 1) {
                statusInfos.sortWith(EnglishNameComparator())
            }
            adapter?.let {
                it.items = statusInfos
                it.notifyDataSetChanged()
            }
            bubbleScroller?.let { it.setScrollerListener(sidebarListener) }
            recyclerView?.let {
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Highlights the side index entry matching the first visible item
                        layoutManager?.let {
                            // Looks for the section whose title equals the initial of the first
                            // visible position, ignoring case; if none matches, the highlighted
                            // section stays as it was.
                            val section = sections.firstOrNull { t ->
                                t.title.equals(adapter?.getInitial(it.findFirstVisibleItemPosition()), true)
                            }
                            if (section != null) {
                                bubbleScroller?.let { b -> b.setSelectedSection(sections.indexOf(section)) }
                            }
                        }
                    }
                })
            }
            // The divider uses the primary_divider color, and the dp_17 dimension is passed as a
            // pixel value.
            val dividerItemDecoration = DividerItemDecoration2(
                    ColorDrawable(ContextCompat.getColor(this, R.color.primary_divider)),
                    DividerItemDecoration.VERTICAL,
                    resources.getDimensionPixelOffset(R.dimen.dp_17)
            )
            recyclerView?.let { it.addItemDecoration(dividerItemDecoration) }
            // Builds the first sections from the full sorted list.
            rebuildSections()
        } catch (e: Exception) {
            Log.e(getPageName(), e.toString())
        }
    }
    /**
     * Drag and touch both jump to the section and place the floating letter next to the finger;
     * release hides it.
     */
    private val sidebarListener: ScrollerListener = object : ScrollerListener {
        override fun onTouchStarted() {

        }
        override fun onSectionDragged(percent: Float, position: Int, x: Int, y: Int) {
            layoutManager?.let {
                // position is used as an index into sections, so it must be below sections.size or
                // this throws.
                it.scrollToPositionWithOffset(sections[position].index, 0)
            }
            letterView?.let {
                // Places the letter bubble to the left of x; for example, x 1000 and
                // width 80 give x 920.
                it.x = x.toFloat() - (letterView?.width ?: 0)
            }
            letterView?.let {
                // Integer halving happens before the add: y 500, height 60 and toolbar
                // height 56 give 500 - 30 + 56 = 526.
                it.y = y.toFloat() - (letterView?.height ?: 0) / 2 + resources.getDimensionPixelOffset(R.dimen.toolbar_height)
            }
            letterView?.let {
                it.text = sections[position].title
            }
            letterView?.let {
                it.visibility = View.VISIBLE
            }
        }
        // Hides the floating letter once the finger lifts.
        override fun onTouchReleased() {
            letterView?.let {
                it.visibility = View.GONE
            }
        }
        // Does the same jump and bubble placement as a drag, for a single tap on the index.
        override fun onSectionTouched(position: Int, x: Int, y: Int) {
            layoutManager?.let {
                it.scrollToPositionWithOffset(sections[position].index, 0)
            }
            letterView?.let {
                it.x = x.toFloat() - (letterView?.width ?: 0)
            }
            letterView?.let {
                it.y = y.toFloat() - (letterView?.height ?: 0) / 2 + resources.getDimensionPixelOffset(R.dimen.toolbar_height)
            }
            letterView?.let {
                it.text = sections[position].title
            }
            letterView?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    // Builds one side index section per distinct first letter of the shown items
    private fun rebuildSections() {
        adapter?.let {
            // Cleared on every rebuild so that letters from the previous filter do not remain.
            sections.clear()
            var section = ArrayList<String>()
            it.items.forEachIndexed { index, s ->
                if (s.en.isNotEmpty() && !section.contains(s.en.first().toString())) {
                    // The third argument is the adapter position that the scroller jumps to.
                    sections.add(Section(s.en.first().toString(), 1, index))
                    section.add(s.en.first().toString())
                }
            }
            // A new SectionAdapter is handed to the scroller on each rebuild so that its letters
            // match the shown list.
            bubbleScroller?.let { b -> b.setSectionScrollAdapter(SectionAdapter(sections)) }
        }

    }

    /**
     * Casts both arguments to UsStatusInfo, so using it on any other type throws
     * ClassCastException.
     */
    private class EnglishNameComparator<T> : Comparator<T> {
        override fun compare(left: T, right: T): Int {
            // Compares en with the case-sensitive order of String, so uppercase letters come
            // before lowercase ones.
            return compareValues((left as UsStatusInfo).en, (right as UsStatusInfo).en)

        }
    }
}
