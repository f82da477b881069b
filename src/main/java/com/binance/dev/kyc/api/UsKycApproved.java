/*
 * Stateless singleton for the approved KYC state. Its superclass constructor receives null.
 */
package com.binance.dev.kyc.api;

public final class UsKycApproved extends UsKycState {
   public static final UsKycApproved INSTANCE = new UsKycApproved();

   private UsKycApproved() {
      super(null);
   }
}
