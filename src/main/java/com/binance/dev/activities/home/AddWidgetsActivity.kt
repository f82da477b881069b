/*
 * Lets the user choose which home widgets are shown and in what order. Loaded home data is split
 * by each widget's activity flag into a shown list and a more list, each held by its own adapter.
 * Those adapters' widgets lists are the working state: tapping moves an item between them,
 * dragging reorders the shown list, and save sends the shown list to the view model. A true save
 * result ends the screen with RESULT_OK, and the more-list title is hidden whenever that list is
 * empty.
 */
package com.binance.dev.activities.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.widget.touch.SimpleItemTouchCallback
import com.components.basic.dialogs.BncCommonDialog

class AddWidgetsActivity : BaseViewModelActivity<HomeViewModel>() {
    private lateinit var tvCancel: TextView
    private lateinit var tvSave: TextView
    private lateinit var tvMoreTitle: TextView
    private lateinit var showRecyclerView: RecyclerView
    private lateinit var moreRecyclerView: RecyclerView
    private var showWidgetsAdapter: ShowWidgetsAdapter? = null
    private var moreWidgetsAdapter: MoreWidgetsAdapter? = null

    override fun getViewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java
    override fun getLayoutId(): Int =
        R.layout.activity_add_widgets
    override fun getPageName(): String =
        tag
    override fun hasToolbar(): Boolean = false
    /**
     * Initialised when the activity is constructed, so getPageName can read it even though it is
     * declared below.
     */
    private val tag = javaClass.simpleName

    override fun initView(savedInstanceState: Bundle?) {
        tvCancel = findViewById(R.id.tv_cancel)
        tvSave = findViewById(R.id.tv_save)
        tvMoreTitle = findViewById(R.id.tv_more_title)
        showRecyclerView = findViewById(R.id.show_recyclerview)
        moreRecyclerView = findViewById(R.id.more_recyclerview)

        ViewClickUtil.subscribeClick(tvCancel, disposables) {
            finish()
        }

        ViewClickUtil.subscribeClick(tvSave, disposables) {
            // Sends the shown list in its current on-screen order, including drag reordering and
            // items appended from the more list; nothing is sent while the adapter is null.
            showWidgetsAdapter?.widgets?.let {
                viewModel.saveWidgets(it)
            }
        }


        showRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Tap handler for a shown widget: with 3 shown, a tap moves one to the more list and
        // leaves 2; with 2 or fewer, only the dialog appears and nothing moves.
        showWidgetsAdapter = ShowWidgetsAdapter(this) {
            // at least this many widgets must stay on the home screen
            if ((showWidgetsAdapter?.widgets?.size ?: 0) <= 2) {
                val content = getString(R.string.add_widget_dialog_content)
                val title = getString(R.string.add_widget_dialog_title)
                val button = getString(R.string.add_widget_dialog_btn)
                BncCommonDialog(title, content, button).show(supportFragmentManager, "")
            } else {
                // The contains check skips a widget that is no longer in the shown list, so it
                // cannot be added to the more list twice.
                if (showWidgetsAdapter?.widgets?.contains(it) == true) {
                    showWidgetsAdapter?.widgets?.remove(it)
                    showWidgetsAdapter?.notifyDataSetChanged()
                    moreWidgetsAdapter?.widgets?.add(it)
                    moreWidgetsAdapter?.notifyDataSetChanged()

                    tvMoreTitle.visibility = if (moreWidgetsAdapter?.widgets?.size == 0) View.GONE else View.VISIBLE
                }
            }
        }
        // The touch helper is stored on the adapter and attached only to the shown list, so only
        // shown widgets can be reordered by drag.
        showWidgetsAdapter?.touchHelper = ItemTouchHelper(SimpleItemTouchCallback(object : SimpleItemTouchCallback.ItemTouchListener {
            override fun onSwiped(position: Int) {

            }

            override fun onMove(fromPosition: Int, toPosition: Int) {
                showWidgetsAdapter?.run {
                    try {
                        // Removing and then inserting at toPosition moves the item one step per
                        // callback. An out-of-range index ends the move without calling
                        // notifyItemMoved.
                        val data: WidgetData = widgets[fromPosition]
                        widgets.removeAt(fromPosition)
                        widgets.add(toPosition, data)
                        notifyItemMoved(fromPosition, toPosition)
                    } catch (ex: IndexOutOfBoundsException) {
                        // ignore...
                    }
                }
            }
        }))
        showRecyclerView.adapter = showWidgetsAdapter

        // Divider drawn between shown rows, 1dp high and grey; setDrawLastDivider(false) leaves
        // the final row without one.
        var decoration2 = DividerItemDecoration2(ColorDrawable(AppInfo.instance.getColor(R.color.grey_800)), DensityUtil.dp(this, 1f), showRecyclerView.resources.getDimensionPixelOffset(R.dimen.dp_20))
        decoration2.setDrawLastDivider(false)
        showRecyclerView.addItemDecoration(decoration2)

        showWidgetsAdapter?.touchHelper?.attachToRecyclerView(showRecyclerView)

        moreRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        decoration2 = DividerItemDecoration2(ColorDrawable(AppInfo.instance.getColor(R.color.grey_800)), DensityUtil.dp(this, 1f), resources.getDimensionPixelOffset(R.dimen.dp_20))
        decoration2.setDrawLastDivider(false)
        moreRecyclerView.addItemDecoration(decoration2)


        // Tap handler for a more widget: it is appended to the end of the shown list, with no
        // limit on how many can be shown.
        moreWidgetsAdapter = MoreWidgetsAdapter(this) {
            if (moreWidgetsAdapter?.widgets?.contains(it) == true) {
                moreWidgetsAdapter?.widgets?.remove(it)
                moreWidgetsAdapter?.notifyDataSetChanged()
                showWidgetsAdapter?.widgets?.add(it)
                showWidgetsAdapter?.notifyDataSetChanged()

                tvMoreTitle.visibility = if (moreWidgetsAdapter?.widgets?.size == 0) View.GONE else View.VISIBLE
            }
        }
        moreRecyclerView.adapter = moreWidgetsAdapter
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // The observers below receive the loaded data and the save outcome; a false or null save
        // result leaves the screen open.
        viewModel.loadHomeData()

        viewModel.homeDataLiveData.observe(this, ::showWidgetsItem)

        viewModel.widgetSaveResult.observe(this, {
            it?.let {
                if (it) {
                    hideProgressDialog()
                    this.setResult(RESULT_OK)
                    finish()
                }
            }
        })
    }

    /**
     * Null home data leaves both lists and the title as they were, apart from hiding the progress
     * dialog.
     */
    private fun showWidgetsItem(homeData: HomeData?) {
        hideProgressDialog()

        if (homeData != null) {
            val shownWidgets = ArrayList<WidgetData>()
            val restWidgets = ArrayList<WidgetData>()
            homeData.widgets.forEach {
                // A widget whose activity flag is true starts in the shown list; all others start
                // in the more list, each keeping its order from homeData.
                if (it.activity) {
                    shownWidgets += it
                } else {
                    restWidgets += it
                }
            }
            showWidgetsAdapter?.updateWidgets(shownWidgets)
            moreWidgetsAdapter?.updateWidgets(restWidgets)

            tvMoreTitle.visibility = if (restWidgets.size == 0) View.GONE else View.VISIBLE
        }
    }
}
