/*
 * Callbacks a KYC screen implements: show or hide loading, report submit success or failure, and
 * switch among the basic form, address form and result views.
 */
package com.binance.dev.kyc;

import com.binance.dev.kyc.data.repository.pojo.UsAddressInfo;
import com.binance.dev.kyc.model.BasicKYCForm;

public interface KycView {
   void showLoading();

   void hideLoading();

   void onSubmitSuccess();

   void onSubmitFailed();

   void showBasicForm(BasicKYCForm form);

   void showAddressForm();

   void submitKyc(BasicKYCForm form, UsAddressInfo address, String text);

   void showResult();

   void onBack();

   void closeKyc();

   void onOtherStatus();
}
