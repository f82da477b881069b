/*
 * Shows a searchable list of country codes and sends the chosen entry back to the caller through
 * setResult. initView finds the views, attaches the search watcher and creates the adapter and
 * layout manager; initListeners later uses both to load the list from the intent, sort it by
 * English name, fill the adapter and build the section index. Each search change puts either a
 * filtered copy or the full countries list into the adapter, then rebuilds sectionItems from the
 * adapter's rows, so section positions match what is on screen. The bubble scroller jumps to a
 * section's first row and shows a floating letter, while list scrolling highlights the section
 * that matches the first visible row.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.payment.R
import com.binance.dev.payment.activity.adapter.CountryCodeAdapter
import com.binance.hydrogen.widgets.sidebar.BubbleScroller
import com.binance.hydrogen.widgets.sidebar.ScrollerListener
import com.binance.launcher.sdk.pojo.CountryCode
import com.binance.launcher.sdk.pojo.Section
import com.binance.launcher.sdk.region.SectionAdapter
import com.components.basic.edittext.EditTextUtils

class RegionSelectActivity : BaseAppActivity() {

    private var bubbleScroller: BubbleScroller? = null
    private var letterBubble: TextView? = null
    private var cancelButton: TextView? = null
    private var searchEdit: EditText? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: CountryCodeAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private var searchEnabled: Boolean = false
    private var tagName = this.javaClass.simpleName
    private var layoutResId = R.layout.activity_payment_phone_region

    /**
     * Holds one entry per distinct first letter of the adapter's current rows; scroller section
     * numbers are indexes into this list, and onScrolled maps back to them with indexOf.
     */
    private val sectionItems = arrayListOf<Section>()
    /**
     * Holds the full list after sorting. Search results are filtered copies, but an empty search
     * puts this same list instance back into the adapter.
     */
    private var countries = arrayListOf<CountryCode>()
    private var searchText = ""

    /**
     * No code here sets searchEnabled to true, so this returns false.
     */
    override fun hasToolbar(): Boolean {
        return searchEnabled
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun getPageName(): String {
        return tagName
    }

    override fun initView(savedInstanceState: Bundle?) {
        cancelButton = findViewById(R.id.tvCancel)
        searchEdit = findViewById(R.id.editSearch)
        recyclerView = findViewById(R.id.recyclerView)
        bubbleScroller = findViewById(R.id.bubbleScroller)
        letterBubble = findViewById(R.id.tvLetter)

        cancelButton?.setOnClickListener { finish() }

        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                //nothing to do.
            }

            // A row stays when its en, code, code2 or mobileCode contains the typed text, ignoring
            // case. For example, typing "ger" keeps a row whose en is "Germany".
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                searchText = charSequence?.toString() ?: ""
                if (searchText.isNotEmpty()) {
                    val filterResult = countries.filter {
                        it.en.contains(searchText, ignoreCase = true) ||
                                it.code.contains(searchText, ignoreCase = true) ||
                                it.code2.contains(searchText, ignoreCase = true) ||
                                it.mobileCode.contains(searchText, ignoreCase = true)
                    }
                    // toMutableList gives the adapter a new list, so countries itself is not
                    // narrowed by the filter.
                    adapter?.items = filterResult.toMutableList()
                    adapter?.notifyDataSetChanged()
                    // The index is rebuilt so section positions point at rows of the filtered list
                    // rather than the full one.
                    this@RegionSelectActivity.buildSectionIndex()
                } else {
                    adapter?.items = countries
                    adapter?.notifyDataSetChanged()
                    this@RegionSelectActivity.buildSectionIndex()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                //nothing to do.
            }
        })

        layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView?.layoutManager = layoutManager

        adapter = CountryCodeAdapter(this, AppInfo.instance.language)
        adapter?.setListener(object : CountryCodeAdapter.OnCountrySelectedListener{
            // The four values go back under bundle_data, bundle_num, CN and EN. The keyboard is
            // hidden before finishing so it does not stay open over the caller.
            override fun onCountrySelected(bundleData: String, bundleNum: String, cn: String, en: String) {
                val intent = Intent()
                intent.putExtra("bundle_data", bundleData)
                intent.putExtra("bundle_num", bundleNum)
                intent.putExtra("CN", cn)
                intent.putExtra("EN", en)
                setResult(Activity.RESULT_OK, intent)
                searchEdit?.let { EditTextUtils.hideSoftInput(it, this@RegionSelectActivity) }
                finish()
            }
        })
        recyclerView?.adapter = adapter
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // If any step throws, the exception is logged under the page name and every setup step
        // after the failing one is skipped.
        try {
            intent?.run {
                // The list is read only when the extra exists, and a null read falls back to an
                // empty list.
                if (getSerializableExtra("bundle_array") != null) {
                    //Get the countries list from intent.
                    countries = intent?.getParcelableArrayListExtra("bundle_array")
                        ?: arrayListOf()
                }
            }
            // Lists of zero or one entries are already in order, so they are not sorted.
            if (countries.size > 1) {
                //Sort the whole list by EN name.
                countries.sortWith(EnNameComparator())
            }
            adapter?.items = countries
            adapter?.notifyDataSetChanged()

            bubbleScroller?.setScrollerListener(sidebarListener)
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The loop below uses layoutManager with !!, so it stops early here while
                    // layoutManager is null.
                    this@RegionSelectActivity.layoutManager ?: return
                    var subSection: Section? = null
                    // The loop picks the section whose title matches the adapter's initial for the
                    // first visible row, ignoring case. If that row's initial is "B", the B
                    // section is chosen, and its position in sectionItems is passed to the
                    // scroller.
                    for (section: Section in sectionItems) {
                        val sName = section.title
                        val adapterSectionName = this@RegionSelectActivity.adapter?.getInitial(
                            this@RegionSelectActivity.layoutManager!!.findFirstVisibleItemPosition())
                        if (sName.equals(adapterSectionName, ignoreCase = true)) {
                            subSection = section
                            break
                        }
                    }
                    // If no section matches, the scroller keeps its current selection.
                    subSection ?: return
                    bubbleScroller?.setSelectedSection(this@RegionSelectActivity.sectionItems.indexOf(subSection))
                }
            })
            recyclerView?.addItemDecoration(
                DividerItemDecoration2(
                    ColorDrawable(
                        ContextCompat.getColor(
                            this, R.color.primary_divider)),
                    1,
                    resources.getDimensionPixelOffset(R.dimen.dp_17)))

            // This runs after the adapter has been filled, so the first index covers the loaded
            // list.
            this@RegionSelectActivity.buildSectionIndex()
        } catch (e: Exception) {
            Log.e(getPageName(), e.toString())
        }
    }

    // One section per distinct first letter of the English names, pointing at its first row.
    private fun buildSectionIndex() {
        // Rows Albania, Algeria and Brazil give section A at 0 and B at 2. startIndex counts every
        // row, including rows with an empty en, which never start a section. Letters are compared
        // case-sensitively, and because rows stay in en order, each letter's first occurrence is
        // its first row.
        adapter?.let { currentAdapter ->
            sectionItems.clear()
            val sectionNames = arrayListOf<String>()
            var startIndex = 0
            currentAdapter.items.forEach { country: CountryCode ->
                if (country.en.isNotEmpty() && !sectionNames.contains(country.en.first().toString())) {
                    sectionItems.add(Section(country.en.first().toString(), 1, startIndex))
                    sectionNames.add(country.en.first().toString())
                }
                startIndex++
            }
            // A new SectionAdapter is handed over on every rebuild, so the scroller always
            // reflects the latest sectionItems.
            bubbleScroller?.setSectionScrollAdapter(SectionAdapter(sectionItems))
        }
    }

    private val sidebarListener = object : ScrollerListener {
        override fun onSectionTouched(section: Int, x: Int, y: Int) {
            // section indexes sectionItems. The section's first row is placed at the top of the
            // list with no offset.
            this@RegionSelectActivity.layoutManager?.scrollToPositionWithOffset(sectionItems[section].index,
                0)
            // The bubble sits left of the touch point, e.g. x 300 with width 80 gives 220. Its
            // vertical centre is y plus the toolbar height.
            letterBubble?.x = (x - (letterBubble?.width ?: 0)).toFloat()
            letterBubble?.y = (y - (letterBubble?.height ?: 0) / 2
                    + resources.getDimensionPixelOffset(R.dimen.toolbar_height)).toFloat()
            letterBubble?.text = sectionItems[section].title
            letterBubble?.visibility = View.VISIBLE
        }

        // Dragging repeats the touch handling, so the list and the bubble keep following the
        // finger.
        override fun onSectionDragged(percent: Float, section: Int, x: Int, y: Int) {
            this@RegionSelectActivity.layoutManager?.scrollToPositionWithOffset(sectionItems[section].index,
                0)
            letterBubble?.x = (x - (letterBubble?.width ?: 0)).toFloat()
            letterBubble?.y = (y - (letterBubble?.height ?: 0) / 2
                    + resources.getDimensionPixelOffset(R.dimen.toolbar_height)).toFloat()
            letterBubble?.text = sectionItems[section].title
            letterBubble?.visibility = View.VISIBLE
        }

        override fun onTouchStarted() {
            //nothing to do.
        }

        // onTouchStarted does nothing, so the bubble appears only through touch or drag callbacks
        // and is hidden again here.
        override fun onTouchReleased() {
            letterBubble?.visibility = View.GONE
        }
    }
}
