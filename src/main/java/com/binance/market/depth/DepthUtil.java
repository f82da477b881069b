/*
 * Checks whether an incoming depth update follows on from the last one applied, through one shared
 * instance.
 */
package com.binance.market.depth;

import com.binance.dev.base.util.AppLogger;

public final class DepthUtil {

    public static final DepthUtil instance = new DepthUtil();

    private DepthUtil() {
    }

    /**
     * True only when the range headEventId..tailEventId covers lastTailId + 1. With lastTailId
     * 100: head 95, tail 110 gives true; head 102 is a gap, so it is logged and gives false; tail
     * 100 is stale and gives false with no log.
     */
    public final boolean isContinuous(final long lastTailId, final long headEventId, final long tailEventId) {

        boolean returnVal = false;
        if (tailEventId <= lastTailId) {
            returnVal = false;
        } else if (headEventId > lastTailId + 1 || tailEventId < lastTailId + 1) {
            AppLogger.INSTANCE.logError("DepthUtil", "lastTailId=" + lastTailId +
                    " headEventId=" + headEventId + " tailEventId=" + tailEventId);
            returnVal = false;
        } else {
            returnVal = true;
        }
        return returnVal;
    }
}
