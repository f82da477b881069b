/*
 * Tagged LiveData holding a list of payment cards.
 */
package com.binance.payment.api.data;

import com.binance.datacentral.TaggedLiveData;
import com.binance.payment.api.PaymentCardInfo;

import java.util.ArrayList;

public abstract class CardListLiveData extends TaggedLiveData<ArrayList<PaymentCardInfo>> {
    /**
     * Only a null value counts as empty; a set but empty list reports not empty.
     */
    @Override
    public boolean isEmpty() {
        return getValue() == null;
    }
}
