/*
 * Shows a paged list of notices with pull-to-refresh at the top and automatic loading of the next
 * page near the bottom. Both paths go through requestList, which asks the view model for a page.
 * The noticeLiveData observer then clears the loading flag, advances the page, and either replaces
 * or appends adapter rows. The flags isEnd, hasMore and isLoading are shared by the refresh
 * handler, the scroll listener and the observer: hasMore chooses append or replace, isEnd stops
 * further paging, and isLoading keeps one request in flight. The first request is sent with
 * hasMore false, so its result replaces the list.
 */
package com.binance.dev.activities.noticecenter

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.settings.NotificationsActivity
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.base.widgets.ptr.PullToRefreshLayout
import com.components.basic.pulltorefresh.PtrClassicDefaultHandler
import com.components.basic.pulltorefresh.PtrFrameLayout

class NoticeCenterActivity : BaseViewModelActivity<NoticeCenterViewModel>() {
    override fun getViewModelClass() = NoticeCenterViewModel::class.java
    override fun hasToolbar(): Boolean = isFullScreen

    private var isFullScreen: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_notice_center
    override fun getPageName(): String = pageKey
    private var pageKey: String = javaClass.simpleName

    private lateinit var recyclerView: RecyclerView
    private lateinit var backBtn: ImageView
    private lateinit var settingBtn: ImageView
    private lateinit var refreshLayout: PullToRefreshLayout

    private var mNoticeAdapter: NoticeAdapter? = null
    private var isEnd = false
    private var hasMore = false
    private var isLoading = false
    /**
     * Next page number to request; starts at 1, goes back to 1 on refresh, and is incremented once
     * per delivered result.
     */
    private var page = 1
    private var limit = 20

    /**
     * Restarts paging at page 1 and clears isEnd only on the refresh path; when hasMore is true
     * (scroll paging) it leaves page untouched.
     */
    private fun reset() {
        if (!hasMore) {
            isEnd = false
            page = 1
        }
    }

    /**
     * Sends at most one request at a time; further calls are dropped until the observer clears
     * isLoading on the next result.
     */
    private fun requestList(isRefresh: Boolean) {
        if (!isLoading) {
            isLoading = true
            viewModel.loadNotices(page, limit, isRefresh)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recycler_view)
        backBtn = findViewById(R.id.iv_back)
        settingBtn = findViewById(R.id.iv_setting)
        refreshLayout = findViewById(R.id.refresh_layout)

        ViewClickUtil.subscribeClick(backBtn, disposables) { finish() }
        ViewClickUtil.subscribeClick(settingBtn, disposables) { startActivity(Intent(this, NotificationsActivity::class.java)) }

        val layoutManager = LinearLayoutManager(this)
        refreshLayout.setPtrHandler(object : PtrClassicDefaultHandler() {
            // Allows a pull only when the list is at its very top: the first visible item is row 0
            // and its view starts at the top edge. An empty list has no visible row, so it cannot
            // be pulled.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                if (firstPosition != 0) return false

                val firstView = layoutManager.getChildAt(0)
                return firstView != null
                        && firstView.top == 0
            }

            // hasMore is cleared before reset so that reset takes its refresh branch and page
            // returns to 1; the result then replaces the list instead of being appended.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                isEnd = false
                mNoticeAdapter?.setLoadEnd(isEnd)
                hasMore = false
                reset()
                requestList(true)
            }
        })

        recyclerView.addItemDecoration(DividerItemDecoration2(
                ColorDrawable(ContextCompat.getColor(recyclerView.context, R.color.grey_800)),
                recyclerView.resources.getDimensionPixelSize(R.dimen.dp_1), 0))
        recyclerView.layoutManager = layoutManager
        mNoticeAdapter = NoticeAdapter(this)
        recyclerView.adapter = mNoticeAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //判断是否滚动到底部
                if (layoutManager.itemCount > 3 && layoutManager.itemCount - layoutManager.findLastVisibleItemPosition() < 3) {
                    // Reached when fewer than three rows remain past the last visible one: with 21
                    // rows and the last visible at position 19, 21 - 19 = 2 is under 3, so the
                    // next page is requested. Repeated scroll events are absorbed by the isLoading
                    // guard, and isEnd stops requests once a short page has arrived.
                    if (!isEnd) {
                        hasMore = true
                        reset()
                        requestList(false)
                    }
                }
            }
        })
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        requestList(true)
        // Each result ends the in-flight request and moves page forward by one. A page shorter
        // than limit, for example 12 of 20, marks the end, so scrolling stops requesting more.
        viewModel.noticeLiveData.observe(this, Observer { result ->
            isLoading = false
            refreshLayout.refreshComplete()
            page++
            if (result.size < limit) {
                isEnd = true
                mNoticeAdapter?.setLoadEnd(isEnd)
            }
            if (hasMore) {
                // Row index before appending. The appended items are inserted at this row, and
                // the row after them is reported as changed.
                val position = mNoticeAdapter!!.itemCount - 1
                mNoticeAdapter?.appendItems(result)
                mNoticeAdapter?.notifyItemRangeInserted(position, result.size)
                mNoticeAdapter?.notifyItemChanged(position + result.size)
                return@Observer
            } else {
                // A refresh or the first load swaps in the whole result and returns the list to
                // its top.
                mNoticeAdapter?.replaceItems(result)
                mNoticeAdapter?.notifyDataSetChanged()
                recyclerView.smoothScrollToPosition(0)
                return@Observer
            }
        })
    }

    /**
     * Holds the title, content, time and unread-marker views of one row, looked up once when the
     * holder is created.
     */
    class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTv: TextView = view.findViewById(R.id.tv_title)
        val contentTv: TextView = view.findViewById(R.id.tv_content)
        val timeTv: TextView = view.findViewById(R.id.tv_time)
        val unreadView: View = view.findViewById(R.id.view_unread)
    }
}
