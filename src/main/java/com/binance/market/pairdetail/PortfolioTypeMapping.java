/*
 * Maps each PortfolioHelper.Type ordinal to a case number: ADD to 1, DELETE to 2, NONE to 3, and
 * any other constant stays 0.
 */
package com.binance.market.pairdetail;

import com.binance.market.sdk.util.PortfolioHelper;

public final class PortfolioTypeMapping {
    /**
     * Sized to the number of constants, so every ordinal is a valid index.
     */
    public static final int[] SWITCH_CASE_BY_TYPE = new int[PortfolioHelper.Type.values().length];

    static {
        SWITCH_CASE_BY_TYPE[PortfolioHelper.Type.ADD.ordinal()] = 1;
        SWITCH_CASE_BY_TYPE[PortfolioHelper.Type.DELETE.ordinal()] = 2;
        SWITCH_CASE_BY_TYPE[PortfolioHelper.Type.NONE.ordinal()] = 3;
    }
}
