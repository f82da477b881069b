/*
 * Declares getters for required and optional field lists, each typed as a list of Object.
 */
package com.binance.dev.kyc.model;

import java.util.List;

public final class KycSections {
    public final List<Object> getRequiredFields() {
      throw null;
   }

    public final List<Object> getOptionalFields() {
      throw null;
   }
}
