// Stand-in for the bank-link service's Link screen (not served by any registry): the view of the flow in LinkRoot.kt
// (connect instantly, connect by account numbers, exit) in place of the service's web page.
package com.pelleza.internal.link.root

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.pelleza.link_sdk_web.R

/** Root view of the Link activity (layout link_root_view). */
class LinkRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val connectButton: Button get() = findViewById(R.id.link_connect)
    val manualButton: Button get() = findViewById(R.id.link_connect_manual)
    val exitButton: Button get() = findViewById(R.id.link_exit)

    fun showClient(clientName: String?) {
        findViewById<TextView>(R.id.link_title).text =
            if (clientName.isNullOrEmpty()) context.getString(R.string.link_title)
            else context.getString(R.string.link_title_client, clientName)
    }
}
