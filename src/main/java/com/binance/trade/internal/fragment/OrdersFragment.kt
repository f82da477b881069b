/*
 * Hosts two tab pages, open orders and order history, and drives them from the tab bar and from
 * deep links. The base tab fragment asks getTabFragments for the pages, and their insertion order
 * fixes the indexes: 0 is open orders, 1 is history. The same call stores the page instances that
 * the right-icon click later reaches. Each time the screen resumes, a pending deep link held in
 * commonConfig is read, acted on and then cleared.
 */
package com.binance.trade.internal.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.binance.dev.base.fragment.BaseTabFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.trade.internal.R
import com.binance.trade.internal.activity.OrderDetailActivity
import com.binance.trade.internal.fragment.openhistory.OrderHistoryFragment
import com.binance.trade.internal.fragment.openorder.OpenOrdersFragment
import com.binance.us.hydrogen.utils.ActivityUtils

class OrdersFragment : BaseTabFragment() {
    private var openOrdersFragment: OpenOrdersFragment? = null
    private var orderHistoryFragment: OrderHistoryFragment? = null
    /**
     * Each tab change swaps the right icon and binds its click to the page now shown: tab 0
     * cancels all open orders, and any other index opens the history filter dialog.
     */
    override fun onTabSelected(tab: Int) {
        ViewClickUtil.subscribeClick(
            setRightIcon(if (tab == 0) R.drawable.trade_icon_order_open else R.drawable.trade_icon_order_history),
            disposables
        ) {
            if (tab == 0) {
                // The safe calls make the click do nothing until getTabFragments has created the
                // pages.
                openOrdersFragment?.cancelAllOrders()
            } else {
                orderHistoryFragment?.openFilterDialog()
            }
        }
    }

    override fun getTabFragments(): Map<String, Fragment> {
        openOrdersFragment = OpenOrdersFragment()
        orderHistoryFragment = OrderHistoryFragment()
        val map = LinkedHashMap<String, Fragment>()
        map[AppInfo.getString(R.string.trade_open_orders)] = openOrdersFragment!!
        map[AppInfo.getString(R.string.trade_order_history)] = orderHistoryFragment!!
        return map
    }

    override fun onResume() {
        super.onResume()
        if (commonConfig.pendingDeepLink != null) {
            val pair: Pair<String, Map<String, String?>> = commonConfig.pendingDeepLink!!
            val path: String = pair.first
            val map: Map<String, String?> = pair.second
            // For the two list paths, "/orders/history" selects page 1 and "/orders/open" selects
            // page 0; any other unmatched path is ignored.
            when (path) {
                "/orders/history" -> setCurrentPage(if ("/orders/open" == path) 0 else 1)
                "/orders/open" -> setCurrentPage(if ("/orders/open" == path) 0 else 1)
                "/orders/orderdetail" -> {
                    val symbol: String? = map["symbol"]
                    val orderId: String? = map["orderId"]
                    // 从导航跳转订单详情
                    ActivityUtils.startIntent(requireContext(),
                        Intent(requireContext(), OrderDetailActivity::class.java).apply {
                            putExtra(
                                "bundle_id",
                                orderId
                            )
                            putExtra("bundle_symbol", symbol)
                            putExtra("accountType", "MAIN")
                            putExtra("bundle_is_open_order", false)
                        })
                }
            }
            // Cleared after any path, handled or not, so a link acts only once.
            commonConfig.pendingDeepLink = null
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setSwipeEnabled(false)
    }
}
