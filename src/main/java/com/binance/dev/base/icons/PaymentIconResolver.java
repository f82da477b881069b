/*
 * Maps four exact payment-type labels to drawable resource ids, returned as a boxed Integer.
 */
package com.binance.dev.base.icons;

import com.binance.dev.base.R;

public final class PaymentIconResolver {

    public static final Integer getPaymentIcon(String paymentType) {
        if (paymentType != null) {
            switch (paymentType) {
                case "Domestic Wire":
                    return R.drawable.ic_domwire;
                case "ACH":
                    return R.drawable.ic_ach;
                case "Int. Wire":
                    return R.drawable.ic_intlwire;
                case "Debit Card":
                    return R.drawable.ic_debitcredit;
            }
        }
        // Null input, or any label that differs even in case or spacing, gives null, so callers
        // must check before unboxing.
        return null;
    }

}
