/*
 * Exposes the activity's section list to the side scroller as a count, a title for each index and
 * each section's weight as its position, reading the shared list on every call.
 */
package com.binance.launcher.sdk.region

import com.binance.hydrogen.widgets.sidebar.SectionScrollAdapter
import com.binance.launcher.sdk.pojo.Section

class SectionAdapter(private val sections: ArrayList<Section>) :
    SectionScrollAdapter {

    override fun getSectionCount(): Int = sections.size

    override fun getSectionName(index: Int): String = sections[index].title

    override fun getSectionPosition(index: Int): Int = sections[index].weight
}
