/*
 * Shows home banners as a horizontal, snapping list under a fixed localized title. The constructor
 * wires the layout manager, adapter and snap helper once. After that, setBanners pushes each new
 * list into the adapter and hides the whole container when the list is empty.
 */
package com.binance.dev.activities.home.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.HomeBannerData
import com.binance.dev.activities.home.adapter.BannerAdapter
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.AppInfo

class BannerViewHolder(private val context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.viewholder_home_bannner, parent) {

    /**
     * All three views are looked up as nullable, so each use goes through ?. and a layout without
     * one of these ids just skips that step.
     */
    private val containerLayout: LinearLayout? = itemView.findViewById(R.id.layoutContainer)
    private val titleView: TextView? = itemView.findViewById(R.id.tvTitle)
    private val bannerList: RecyclerView? = itemView.findViewById(R.id.rvDataList)

    private val bannerAdapter = BannerAdapter()
    private val snapHelper = LinearSnapHelper()
    private var banners: List<HomeBannerData>? = null

    init {
        titleView?.text = AppInfo.instance.getString2(R.string.home_what_new)

        bannerList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        bannerList?.adapter = bannerAdapter
        snapHelper.attachToRecyclerView(bannerList)
    }

    fun setBanners(data: List<HomeBannerData>) {
        // List == compares contents, so a new list with equal elements skips the rebind. banners
        // starts null, so the first call always binds, even with an empty list.
        if (banners == data) {
            return
        }

        containerLayout?.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        bannerAdapter.banner = data
        bannerAdapter.notifyDataSetChanged()
        banners = data
    }
}
