/*
 * Expands the search view by its icon, types a padded query and closes the view, recording
 * listener calls in order. The recorded order shows that the query is trimmed, that it is cleared
 * on close, and that expand and collapse are reported around the queries.
 */
package com.components.basic.searchview

import android.view.View
import android.widget.EditText
import com.binance.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BncSearchViewTest {

    @Test
    fun expandTypeAndCloseReportQueriesAndState() {
        val view = BncSearchView(RuntimeEnvironment.getApplication())
        val events = mutableListOf<String>()
        view.setQueryListener(object : BncSearchView.QueryListener {
            override fun query(query: String) { events += "query:$query" }
        })
        view.setStateListener(object : BncSearchView.StateListener {
            override fun onExpanded() { events += "expanded" }
            override fun onCollapsed() { events += "collapsed" }
        })
        val edit = view.findViewById<EditText>(R.id.bncSearchEdit)

        view.findViewById<View>(R.id.bncSearchIcon).performClick()
        assertEquals(View.VISIBLE, edit.visibility)
        // Setting the text fires a query with the surrounding spaces removed, giving "query:bt".
        edit.setText(" bt ")
        // Closing clears the text, which yields an empty query before the collapsed state is
        // reported.
        view.findViewById<View>(R.id.bncSearchClose).performClick()

        assertEquals(listOf("expanded", "query:bt", "query:", "collapsed"), events)
        assertEquals(View.GONE, edit.visibility)
    }
}
