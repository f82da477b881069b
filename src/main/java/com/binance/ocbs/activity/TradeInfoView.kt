package com.binance.ocbs.activity

/**
 * View side of a quote request (BaseTradePresenter): loading ends with [hideLoading], and
 * [onQuoteFinished] follows every answered quote request.
 */
interface TradeInfoView<P> : OcbsView<P> {

    fun hideLoading() = hideProgressDialog(false)

    fun onQuoteFinished() {}
}
