/*
 * Stateless singleton for the not-started KYC state. Its superclass constructor receives null.
 */
package com.binance.dev.kyc.api;

public final class UsKycNotStarted extends UsKycState {
   public static final UsKycNotStarted INSTANCE = new UsKycNotStarted();

   private UsKycNotStarted() {
      super(null);
   }
}
