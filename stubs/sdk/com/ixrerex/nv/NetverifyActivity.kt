// Stand-in for the identity-verification SDK's scan screen (com.ixrerex; the SDK is not served by any
// registry), started by NetverifySDK's intent (action com.ixrerex.nv.SCAN). A plain screen: it names the
// document to scan and, on Scan, returns RESULT_OK with a new scan reference under EXTRA_SCAN_REFERENCE,
// as the caller reads it. Back (or a scan that was never initiated) returns RESULT_CANCELED.
package com.ixrerex.nv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.util.UUID

class NetverifyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!intent.getBooleanExtra("initiated", false)) return finish()
        val document = intent.getStringArrayExtra("documentTypes")?.firstOrNull()?.lowercase()?.replace('_', ' ') ?: "document"
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Scan your $document" })
            addView(Button(context).apply {
                id = android.R.id.button1
                text = "Scan"
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putExtra(NetverifySDK.EXTRA_SCAN_REFERENCE, UUID.randomUUID().toString()))
                    finish()
                }
            })
        })
    }
}
