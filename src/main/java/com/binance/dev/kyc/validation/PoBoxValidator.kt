/*
 * Strips spaces and dots, then uppercases: "p.o. box 9" becomes "POBOX9" and matches; null text
 * gives false.
 */
package com.binance.dev.kyc.validation

import com.components.basic.edittext.USWidgetEditText
import java.util.Locale

object PoBoxValidator {
    fun isPoBox(editText: USWidgetEditText?): Boolean {
        return editText?.getTextContent()?.replace(" ", "", true)?.replace(".", "", true)?.uppercase(Locale.US)
            ?.contains("POBOX") == true
    }
}
