/*
 * Holds one order-book snapshot: bid and ask levels as lists of strings, plus a timestamp, set and
 * read through plain accessors.
 */
package com.binance.market.depth.fullview;

import java.util.ArrayList;

public class DepthData  {

    /**
     * KDepthView reads entry 0 of each level as price and entry 1 as volume, with bids from the
     * highest price and asks from the lowest.
     */
    private ArrayList<ArrayList<String>> bids ;
    private ArrayList<ArrayList<String>> asks ;

    private Long timestamp;

    public ArrayList<ArrayList<String>> getAsks() {
        return asks;
    }
    public ArrayList<ArrayList<String>> getBids() {
        return bids;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setAsks(ArrayList<ArrayList<String>> asks) {
        this.asks = asks;
    }

    public void setBids(ArrayList<ArrayList<String>> bids) {
        this.bids = bids;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
