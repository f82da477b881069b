/*
 * Stand-in for the swipe library's SimpleSwipeListener (com.daimajia.swipe:library, not served by any
 * registry): a SwipeLayout.SwipeListener whose callbacks do nothing until overridden.
 */
package com.daimajia.swipe

open class SimpleSwipeListener : SwipeLayout.SwipeListener {
    override fun onStartOpen(layout: SwipeLayout) {}
    override fun onOpen(layout: SwipeLayout) {}
    override fun onStartClose(layout: SwipeLayout) {}
    override fun onClose(layout: SwipeLayout) {}
}
