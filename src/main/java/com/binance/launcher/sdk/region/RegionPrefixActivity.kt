/*
 * Lets the user pick a country calling code from a list passed in the launching Intent, with a
 * text filter and a letter side index. initView wires the views, the search watcher and the
 * adapter; initListeners relies on that adapter, since its null-safe calls would otherwise do
 * nothing, and then loads and sorts the list, hooks up the side scroller and the scroll sync, and
 * builds the sections. Each filter change swaps the adapter's items and rebuilds the sections from
 * them, so section indexes refer to the list currently shown. Choosing a row returns the code,
 * mobile code and both names as RESULT_OK extras and finishes the screen.
 */
package com.binance.launcher.sdk.region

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.hydrogen.widgets.sidebar.BubbleScroller
import com.binance.hydrogen.widgets.sidebar.ScrollerListener
import com.binance.launcher.sdk.R
import com.binance.launcher.sdk.pojo.CountryCode
import com.binance.launcher.sdk.pojo.Section

class RegionPrefixActivity : BaseAppActivity() {

    private var cancelView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var searchEdit: EditText? = null

    private var layoutManager: LinearLayoutManager? = null
    private var prefixAdapter: PrefixAdapter? = null
    private var bubbleScroller: BubbleScroller? = null

    private var letterView: TextView? = null

    /**
     * Cleared and refilled in place by buildSections; the same instance is handed to each
     * SectionAdapter.
     */
    private val sections = ArrayList<Section>()

    /**
     * Full unfiltered list; filtering never changes it and only passes filtered copies to the
     * adapter.
     */
    private var countries = ArrayList<CountryCode>()

    private var searchKeyword: String = ""

    /**
     * Never assigned in this class, so hasToolbar reports false.
     */
    private var searchable: Boolean = false

    private var simpleName = this::class.java.simpleName

    private var layoutResId = R.layout.activity_phone_region

    override fun hasToolbar() = searchable

    override fun getLayoutId(): Int = layoutResId

    override fun getPageName(): String = simpleName

    override fun initView(savedInstanceState: Bundle?) {

        cancelView = findViewById(R.id.tvCancel)
        recyclerView = findViewById(R.id.recyclerView)
        searchEdit = findViewById(R.id.editSearch)
        bubbleScroller = findViewById(R.id.bubbleScroller)
        letterView = findViewById(R.id.tvLetter)

        cancelView?.setOnClickListener {
            finish()
        }

        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Null text becomes an empty string, which takes the branch that restores the full
                // list.
                this@RegionPrefixActivity.searchKeyword = s?.toString() ?: ""
                if (this@RegionPrefixActivity.searchKeyword.isNotEmpty()) {
                    prefixAdapter?.setItems(
                        countries.filter {
                            it.en.contains(
                                this@RegionPrefixActivity.searchKeyword,
                                true
                            ) ||
                                    it.code.contains(
                                        this@RegionPrefixActivity.searchKeyword,
                                        true
                                    ) ||
                                    it.code2.contains(
                                        this@RegionPrefixActivity.searchKeyword,
                                        true
                                    ) ||
                                    it.mobileCode.contains(
                                        this@RegionPrefixActivity.searchKeyword,
                                        true
                                    )
                        }
                    )
                    // Needed because setItems only swaps the list reference.
                    prefixAdapter?.notifyDataSetChanged()
                    // Recomputed from the filtered list so that side-index positions point into
                    // what is shown.
                    buildSections()
                } else {
                    prefixAdapter?.setItems(countries)
                    prefixAdapter?.notifyDataSetChanged()
                    buildSections()
                }
            }
        })

        layoutManager = LinearLayoutManager(this).apply {

            orientation = LinearLayoutManager.VERTICAL
        }

        recyclerView?.layoutManager = layoutManager

        prefixAdapter = PrefixAdapter(this, AppInfo.instance.language)
        prefixAdapter?.setListener(object : PrefixAdapter.PrefixSelectListener {
            override fun onPrefixSelected(code: String, mobileCode: String, cn: String, en: String) {
                // Result extras: code under bundle_data, mobile code under bundle_num, and the two
                // names under CN and EN.
                this@RegionPrefixActivity.setResult(Activity.RESULT_OK, Intent().also {
                    it.putExtra("bundle_data", code)
                    it.putExtra("bundle_num", mobileCode)
                    it.putExtra("CN", cn)
                    it.putExtra("EN", en)
                })

                this@RegionPrefixActivity.finish()
            }
        })
        recyclerView?.adapter = prefixAdapter
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        try {
            // When the extra is absent, countries stays the empty list it started with.
            if (intent?.getSerializableExtra("bundle_array") != null) {
                countries = (intent?.getParcelableArrayListExtra("bundle_array")
                    ?: ArrayList<CountryCode>())
            }

            // Sorting by English name keeps entries with the same first letter next to each other,
            // which buildSections depends on because it records only the first index of each
            // letter.
            if (countries.size > 1) {
                countries.sortWith(CountryCodeComparator())
            }

            prefixAdapter?.setItems(countries)
            prefixAdapter?.notifyDataSetChanged()

            bubbleScroller?.setScrollerListener(object : ScrollerListener {

                // Scrolls so that the section's first item sits at the top, then shows the
                // floating letter next to the finger.
                override fun onSectionTouched(position: Int, x: Int, y: Int) {
                    layoutManager?.scrollToPositionWithOffset(
                        sections[position].index,
                        0
                    )

                    // Places the bubble left of the touch point, vertically centred on it and
                    // shifted down by the toolbar height; x=300 with width 80 gives 220, and y=500
                    // with height 80 and toolbar 56 gives 500-40+56=516.
                    letterView?.x = (x - (letterView?.width ?: 0)).toFloat()
                    letterView?.y =
                        (y - (letterView?.height ?: 0) / 2 + resources.getDimensionPixelOffset(R.dimen.toolbar_height)).toFloat()

                    letterView?.text = sections[position].title
                    letterView?.visibility = View.VISIBLE
                }

                // Hides the floating letter once the finger lifts.
                override fun onTouchReleased() {
                    letterView?.visibility = View.GONE
                }

                override fun onTouchStarted() {}

                override fun onSectionDragged(
                    percent: Float,
                    position: Int,
                    x: Int,
                    y: Int
                ) {
                    // Same jump and bubble placement as onSectionTouched, repeated for each drag
                    // step.
                    layoutManager?.scrollToPositionWithOffset(
                        sections[position].index,
                        0
                    )

                    letterView?.x = (x - (letterView?.width ?: 0)).toFloat()
                    letterView?.y =
                        (y - (letterView?.height ?: 0) / 2 + resources.getDimensionPixelOffset(R.dimen.toolbar_height)).toFloat()

                    letterView?.text = sections[position].title
                    letterView?.visibility = View.VISIBLE
                }
            })

            // Keeps the side index in sync with the first visible list item.
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Highlights the side-index section whose title matches the first visible
                    // item's letter, ignoring case; sections with no match leave the selection
                    // unchanged.
                    layoutManager?.let { lm ->
                        sections.find { s ->
                            val title = s.title

                            // Stays null when the list is empty, because
                            // findFirstVisibleItemPosition then returns -1, so no section matches.
                            var sectionLetter: String? = null
                            prefixAdapter?.let {
                                sectionLetter =
                                    it.getSectionLetter(lm.findFirstVisibleItemPosition())
                            }

                            title.equals(sectionLetter, true)

                        }?.let {
                            bubbleScroller?.setSelectedSection(sections.indexOf(it))
                        }
                    }
                }
            })

            recyclerView?.addItemDecoration(
                DividerItemDecoration2(
                    ColorDrawable(AppInfo.instance.getColor(R.color.primary_divider)),
                    1,
                    resources.getDimensionPixelOffset(R.dimen.dp_17)
                )
            )

            // The first build covers the full sorted list.
            buildSections()
        } catch (e: Exception) {
            // Setup failures are logged with the page name as the tag and are not rethrown.
            Log.e(getPageName(), e.toString())
        }
    }

    // Rebuilds the first-letter index from the adapter's current items.
    private fun buildSections() {

        // Does nothing if the adapter has not been created yet.
        prefixAdapter?.run {
            sections.clear()
            val exists = ArrayList<String>()

            // Entries with an empty English name are skipped. A sorted list [Albania, Algeria,
            // Bahamas] yields A at index 0 and B at index 2. The exists check is case-sensitive.
            getItems().forEachIndexed { index, item ->

                if (item.en.isNotEmpty() && !exists.contains(item.en[0].toString())) {
                    sections.add(
                        Section(
                            item.en[0].toString(),
                            1,
                            index
                        )
                    )
                    exists.add(item.en[0].toString())
                }
            }

            // A new SectionAdapter wraps the same sections list on every rebuild.
            bubbleScroller?.setSectionScrollAdapter(
                SectionAdapter(
                    sections
                )
            )
        }
    }

    internal class CountryCodeComparator : Comparator<CountryCode>
    {
        override fun compare(first: CountryCode?, second: CountryCode?): Int {
            // compareValues orders a null value before any non-null one; otherwise it uses the
            // strings' natural, case-sensitive order.
            return compareValues(first?.en, second?.en)
        }
    }
}
