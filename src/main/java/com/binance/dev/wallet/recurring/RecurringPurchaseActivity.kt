/*
 * Shows one recurring buy's details and lets the user cancel it. initListeners creates the
 * presenter, registers it with the lifecycle and reads the id from the intent. onStart attaches
 * this view and requests the detail; onStop detaches it. The loaded bean arrives in
 * showPurchaseDetail and is kept in detailBean, which the cancel button needs. Confirming the
 * dialog calls cancelRecurringBuy. A true result comes back through showLoadError, which hands the
 * id and a deletion flag to the caller and finishes.
 */
package com.binance.dev.wallet.recurring

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.base.widgets.AutoAdjustTextView
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.RecurringPurchaseDetailBean
import com.components.basic.dialogs.BncCommonDialog
import java.util.Locale

class RecurringPurchaseActivity : BaseAppActivity(), RecurringPurchaseDetailView {
  
  private var cancelButton: TextView? = null
  private var purchaseTypeText: TextView? = null
  private var amountText: AutoAdjustTextView? = null
  private var remindTipText: TextView? = null
  private var purchaseAmountView: LeftTitleRightContentView? = null
  private var paymentMethodView: LeftTitleRightContentView? = null
  private var purchaseTypeView: LeftTitleRightContentView? = null
  private var nextPurchaseView: LeftTitleRightContentView? = null
  /**
   * Stays null until initListeners runs, and onStart does nothing while it is null.
   */
  var presenter: RecurringBuyContract.Presenter? = null
  /**
   * Null until a detail loads, and taps on the cancel button are ignored until then.
   */
  private var detailBean: RecurringPurchaseDetailBean? = null
  override fun getPageName(): String = screenName
  
  private var screenName: String = this::class.java.simpleName

  override fun getLayoutId(): Int = R.layout.activity_recurring_purchase
  
  override fun hasToolbar(): Boolean = true
  
  override fun initView(savedInstanceState: Bundle?) {
    cancelButton = findViewById(R.id.btnCancelRecurringBuy)
    purchaseTypeText = findViewById(R.id.tv_purchase_type_name)
    amountText = findViewById(R.id.tv_money_amount)
    remindTipText = findViewById(R.id.tv_remind_tip)
    purchaseAmountView = findViewById(R.id.purchase_amount)
    paymentMethodView = findViewById(R.id.payment_method)
    purchaseTypeView = findViewById(R.id.purchase_type)
    nextPurchaseView = findViewById(R.id.next_purchase)

    setTitle(resources.getString(R.string.recurring_purchase))

    cancelButton?.let {
      it.subscribeClickAction(disposables, {
        // The id sent to the presenter comes from the loaded bean, not from recurringBuyId.
        detailBean?.let { bean ->
          val titleStr: String = getString(R.string.cancel_recurring_purchase)
          val remindStr: String = getString(R.string.recurring_string_dialog_content)
          val keepStr: String = getString(R.string.recurring_string_dialog_Keep)
          val cancelStr: String = getString(R.string.recurring_string_dialog_cancel)
          val dialog = BncCommonDialog(titleStr, remindStr, keepStr, cancelStr
              , rightClickListener = {
                  presenter?.cancelRecurringBuy(bean.recurringBuyId)
              })
          dialog.show(supportFragmentManager, "cancelRecurringBuyDialog")
        }
      })
    }
  }


  override fun onStart() {
    super.onStart()
    presenter?.let {
      it.attachView(this)
      // A missing or empty id means no request is made, and the screen stays unfilled.
      if(!recurringBuyId.isNullOrEmpty()){
        it.loadDetail(recurringBuyId)
      }
    }
  }

  override fun onStop() {
    super.onStop()
    presenter?.detachView()
  }
  
  /**
   * An empty id is kept when the intent lacks the extra, and onStart then skips loading.
   */
  private var recurringBuyId: String = ""

  override fun initListeners(savedInstanceState: Bundle?) {
    RecurringBuyPresenter().run {
      lifecycle.addObserver(this)
       presenter = this
    }
    
    intent?.let {
      // The same key carries the id back to the caller in showLoadError.
      recurringBuyId = intent.getStringExtra("\u00a8bundle_recurring_buy_id")?: ""
    }
  }

  override fun showPurchaseDetail(bean: RecurringPurchaseDetailBean?) {
    detailBean = bean
    bean?.let {
      val amount = it.amount
      
      // The comparison ignores case. The header uses the formatted amount, while the
      // purchase-amount row shows the raw amount, for example "$" followed by the unformatted
      // value.
      if (it.baseCurrency.equals("USD", true)) {
        amountText?.text = buildAmountText(FormatUtils.formatString(amount, 2), "$")
        remindTipText?.text = resources.getString(R.string.recurring_string_tip_for_fiat)
        
        purchaseAmountView?.setValueTip("$$amount")
      } else {
        // Non-USD amounts go through stripTrailingZerosPlain for the header only. The row below
        // joins the uppercased currency and the raw amount.
        amountText?.text = buildAmountText(FormatUtils.stripTrailingZerosPlain(amount), it.baseCurrency.uppercase(
            Locale.US))
        remindTipText?.text = resources.getString(R.string.recurring_string_tip_for_crypto)
        
        purchaseAmountView?.setValueTip("${it.baseCurrency.uppercase(Locale.US)}${it.amount}")
      }
      
      purchaseTypeText?.text = it.purchaseTypeName
      paymentMethodView?.setValueTip(it.mode)
      purchaseTypeView?.setValueTip(it.purchaseTypeName)
      
      nextPurchaseView?.setValueTip(it.nextScheduledTimeStr)
    }
  }
  
  /**
   * With symbol "BTC" and value "0.5", the text is "BTC0.5". Both spans cover characters 0 to 3,
   * so only "BTC" is grey and scaled to 0.375 of the size, and the number keeps its normal style.
   */
  private fun buildAmountText(valueStr: String, symbolStr: String): CharSequence {
    val spannableString = SpannableString("$symbolStr$valueStr")
    spannableString.setSpan(ForegroundColorSpan(AppInfo.getColor(R.color.grey_500)), 0, symbolStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableString.setSpan(RelativeSizeSpan(.375f), 0, symbolStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
  }

  /**
   * The presenter calls this only after a true cancel result. RESULT_OK with the flag and the id
   * tells the caller which entry to drop before this screen finishes.
   */
  override fun showLoadError() {
    showToast("Cancel recurring buy successful")
    val resultIntent = Intent()
    resultIntent.putExtra("\u00a8bundle_delete_recurring_buy_id", true)
    resultIntent.putExtra("\u00a8bundle_recurring_buy_id", recurringBuyId)
    setResult(RESULT_OK, resultIntent)
    finish()
  }
  
}
