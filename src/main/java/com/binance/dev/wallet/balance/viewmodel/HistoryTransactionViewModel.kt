/*
 * Holds the filter state shared by the bottom sheet's child screens and the fixed list of (id,
 * label) options that the type list shows.
 */
package com.binance.dev.wallet.balance.viewmodel

import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.util.AppContext
import com.binance.dev.wallet.R
import com.binance.dev.wallet.balance.model.HistoryTransactionFilterModel

/**
 * 거래 내역 필터 조건과 유형 목록 보관
 */
class HistoryTransactionViewModel : BaseViewModel() {

    //選択された状態
    val filterModel: HistoryTransactionFilterModel = HistoryTransactionFilterModel()

    /**
     * Ids 0 to 8 identify each type, and the adapter matches selectedType against them. Labels are
     * resolved once, when the view model is created, so they keep that language until a new view
     * model is made.
     */
    val typeOptions: ArrayList<Pair<Int, String>> = arrayListOf(
        0 to AppContext.context.getString(R.string.type_all),//전체
        1 to AppContext.context.getString(R.string.type_deposits),//入金
        2 to AppContext.context.getString(R.string.type_withdrawals),//出金
        3 to AppContext.context.getString(R.string.type_purchases),//購入
        4 to AppContext.context.getString(R.string.type_sales),//売却
        5 to AppContext.context.getString(R.string.type_buys_orders),//買い注文
        6 to AppContext.context.getString(R.string.type_sell_orders),//売り注文
        7 to AppContext.context.getString(R.string.type_conversions),//変換
        8 to AppContext.context.getString(R.string.type_distribution)//Distribution
    )

}
