package com.binance.datacentral;

/**
 * 字符串过滤语义接口，判断某项是否满足过滤条件。
 */
public interface StringFilter {
    /**
     * @param item 待判断的项
     * @return 该项是否满足过滤条件
     */
    boolean accepts(String item);
}
