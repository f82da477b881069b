/*
 * Live data for the KYC status bean. It reports empty exactly while its current value is null, so
 * any non-null bean counts as present.
 */
package com.binance.dev.kyc.status;

import com.binance.datacentral.TaggedLiveData;
import com.binance.dev.kyc.api.USNewKYCStatusBean;

public abstract class UsKycStatusResource extends TaggedLiveData<USNewKYCStatusBean> {
    @Override
    public boolean isEmpty() {
        return getValue() == null;
    }
}
