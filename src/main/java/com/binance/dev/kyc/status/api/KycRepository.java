package com.binance.dev.kyc.status.api;

import com.binance.base.net.response.ApiResponse;
import com.binance.dev.kyc.api.USNewKYCStatusBean;
import com.binance.dev.kyc.data.repository.pojo.UsAddressDetailInfo;
import com.binance.dev.kyc.data.repository.pojo.UsAddressInfo;
import com.binance.dev.kyc.data.repository.pojo.UsKYCParams;
import com.binance.dev.kyc.data.repository.pojo.UsKYCResult;
import com.binance.dev.kyc.data.repository.pojo.UsStatusInfo;
import com.binance.dev.kyc.model.AgreementStatus;
import com.binance.dev.kyc.model.BasicKYCForm;
import com.binance.dev.kyc.model.PTAgreement;

import io.reactivex.Observable;

import java.util.List;

/**
 * Declares the KYC network operations as RxJava Observables, each emitting an ApiResponse around
 * its payload. They cover status lists, address lookup and detail, agreement fetch and submit,
 * basic form submit, and KYC status, result and parameters. The nested DefaultImpls class lets
 * Java callers invoke submitPTAgreement with defaults chosen by a bit mask.
 */
public interface KycRepository {
  Observable<ApiResponse<List<UsStatusInfo>>> fetchStatusList();

  /**
   * The same sessionToken parameter appears on fetchAddressDetail, so a lookup and its detail
   * fetch can carry one value.
   */
  Observable<ApiResponse<List<UsAddressInfo>>> fetchAddresses(String inputAddress,
                                                     String sessionToken);

  Observable<ApiResponse<PTAgreement>> fetchPtAgreement();

  Observable<ApiResponse<Object>> submitForm(String billFile,
                                    String billFileName);

  Observable<ApiResponse<USNewKYCStatusBean>> submitBasicKyc(
          BasicKYCForm form);

  Observable<ApiResponse<UsAddressDetailInfo>> fetchAddressDetail(
          String placeId,
          String sessionToken);

  Observable<ApiResponse<AgreementStatus>> submitPTAgreement(
          String agreementId, boolean agreed);

  Observable<ApiResponse<USNewKYCStatusBean>> fetchKycStatus();

  /**
   * Takes three reference strings positionally. They share one type, so swapping them still
   * compiles.
   */
  Observable<ApiResponse<UsKYCResult>> fetchKycResult(String merchantReference,
                                             String userReference,
                                             String scanReference);

  Observable<ApiResponse<UsKYCParams>> fetchKycParams(int type);

  /**
   * Holds a static helper that takes the repository explicitly and rewrites arguments before
   * calling it.
   */
  final class DefaultImpls {
      // Fills in the default arguments whose bits are set in mask
      public static Observable submitPTAgreement$default(KycRepository repository, String agreementId, boolean agreed, int mask, Object superTarget) {
         // A non-null superTarget is refused with UnsupportedOperationException instead of being
         // dispatched.
         if (superTarget != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: submitPTAgreement");
         } else {
            // Bit 1 replaces any passed agreementId with null.
            if ((mask & 1) != 0) {
               agreementId = null;
            }

            // Bit 2 forces agreed to true. For example, mask 3 calls submitPTAgreement(null, true)
            // whatever was passed, and mask 0 passes both arguments unchanged.
            if ((mask & 2) != 0) {
               agreed = true;
            }

            // The call goes through the interface, so the implementation's own submitPTAgreement
            // handles the final values.
            return repository.submitPTAgreement(agreementId, agreed);
         }
      }
  }
}
