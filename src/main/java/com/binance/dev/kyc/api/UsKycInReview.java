/*
 * Stateless singleton for the in-review KYC state. Its superclass constructor receives null.
 */
package com.binance.dev.kyc.api;

public final class UsKycInReview extends UsKycState {
   public static final UsKycInReview INSTANCE = new UsKycInReview();

   private UsKycInReview() {
      super(null);
   }
}
