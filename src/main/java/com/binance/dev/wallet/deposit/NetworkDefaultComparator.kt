/*
 * Compares two networks only by their isDefault flag, for use in sorting.
 */
package com.binance.dev.wallet.deposit

import com.binance.launcher.sdk.pojo.Network

// Orders default networks before the others.
internal class NetworkDefaultComparator : java.util.Comparator<Network> {
    override fun compare(first: Network, second: Network): Int {
        // Arguments are swapped so true sorts first; equal flags return 0.
        return compareValues(second.isDefault, first.isDefault)
    }
}
