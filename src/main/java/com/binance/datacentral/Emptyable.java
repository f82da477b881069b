package com.binance.datacentral;

/**
 * 表示“容器是否为空”的语义接口。
 */
public interface Emptyable {
    /** @return 容器是否为空 */
    boolean isEmpty();
}
