/*
 * A titled card that lists user devices in a vertical RecyclerView, with its adapter created when
 * the view is built. updateDevices hides the whole container for an empty list; otherwise it gives
 * the adapter a copy of the first five devices and redraws.
 */
package com.binance.dev.activities.home

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.adapter.HomeAccountAdapter
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.pojo.UserDevice

class HomeAccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var tvTitle: TextView
    var rvDataList: RecyclerView

    private var layoutContainer: LinearLayout
    var adapter: HomeAccountAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_acount_log, this)
        tvTitle = findViewById(R.id.tvTitle)
        rvDataList = findViewById(R.id.rvDataList)
        layoutContainer = findViewById(R.id.layoutContainer)

        tvTitle.text = AppInfo.instance.getString2(R.string.home_account_activity)

        rvDataList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvDataList.addItemDecoration(DividerItemDecoration2(ColorDrawable(AppInfo.instance.getColor(R.color.grey_800)), DensityUtil.dp(context, 1f), DensityUtil.dp(context, 16f)).apply {
            setDrawLastDivider(false)
        })
        // Created in init, so the null-safe calls in updateDevices reach it unless the public
        // property is replaced later.
        adapter = HomeAccountAdapter()
        rvDataList.adapter = adapter
    }

    fun updateDevices(devices: List<UserDevice>) {
        // For 8 devices the adapter gets indices 0 to 4; for 3 it gets all three. For 0 the
        // container is hidden and the adapter keeps its previous list.
        val visibility = if (devices.isEmpty()) {
            GONE
        } else {
            // show at most the five most recent entries
            val recentDevices = if (devices.size > 5) {
                devices.subList(0, 5)
            } else {
                devices
            }.toList()
            adapter?.devices = recentDevices.toMutableList()
            adapter?.notifyDataSetChanged()

            VISIBLE
        }
        layoutContainer.visibility = visibility
    }
}
