/*
 * String helpers: two-letter country codes to flag emoji, lenient number parsing that falls back
 * to zero, blank-to-null, and a styled agreement text built from HTML with a person's name filled
 * in.
 */
package com.binance.dev.base.extensions

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.core.text.HtmlCompat
import com.binance.dev.base.R
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.DensityUtil
import org.xml.sax.XMLReader
import java.util.Locale

/**
 * Shifts each letter into the regional indicator range, so "us" gives U+1F1FA and U+1F1F8; a
 * string that is not exactly two characters, or that holds a non-letter, comes back unchanged.
 */
fun String.emoji(): String {
    if (this.length != 2) {
        return this
    }

    val countryCodeCaps = this.uppercase(Locale.US)
    val firstLetter = Character.codePointAt(countryCodeCaps, 0) - 0x41 + 0x1F1E6
    val secondLetter = Character.codePointAt(countryCodeCaps, 1) - 0x41 + 0x1F1E6
    return if (Character.isLetter(countryCodeCaps[0])
        && Character.isLetter(countryCodeCaps[1])
    ) {
        String(Character.toChars(firstLetter)) + String(
            Character.toChars(
                secondLetter
            )
        )
    } else this
}

fun formatLegalName(
    markdown: String?,
    context: Context,
    firstName: String,
    middleName: String,
    lastName: String
): CharSequence? {
    // The tag handler fills this with the whole parsed text when the closing body tag arrives; if
    // that never happens, the result is empty.
    var rawString = StringBuilder()

    return if (markdown != null) {
        HtmlCompat.fromHtml(
            markdown,
            HtmlCompat.FROM_HTML_MODE_COMPACT,
            null,
            object : Html.TagHandler {
                override fun handleTag(
                    opening: Boolean,
                    tag: String?,
                    output: Editable?,
                    xmlReader: XMLReader?
                ) {
                    // Collect the parsed text once the body closes
                    if (tag == "body" && !opening) {
                        rawString.append(output)
                    }
                }
            }
        )

        // These patterns are literal backslash sequences, not newline characters: a doubled
        // backslash-n is dropped, a single one becomes a space, and backslash-quote is removed.
        val plainText = rawString.toString()
            .replace("\\n\\n", "")
            .replace("\\n", " ")
            .replace("\\\"", "")

        // The middle name is included only when not blank, e.g. "Ann", "", "Lee" gives "Ann Lee".
        val name =
            firstName + (if (middleName.isBlank()) "" else " $middleName") + " " + lastName

        var formatText = plainText
            .replace("FULL LEGAL NAME", name)
            .let {
                SpannableStringBuilder(it)
            }

        // Any exception inside is swallowed and the unstyled text is kept; when the agreement
        // title is missing, the return exits formatLegalName early with that text.
        runCatching {
            // Only the text from the agreement title onward is kept, so spanStart below is 0 and
            // the title gets grey colour and a size from DensityUtil.sp(context, 18F).
            val agreementText =
                formatText.subSequence(
                    formatText.indexOf("Self-Directed Custodial Account Agreement")
                            .takeIf { it >= 0 } ?: return formatText,
                    formatText.length
                ) as SpannableStringBuilder

            val certificateName = "Self-Directed Custodial Account Agreement"
            val spanStart = agreementText.indexOf(certificateName)
            val spanEnd = spanStart + certificateName.length
            agreementText.setSpan(
                ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_0)),
                spanStart,
                spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            agreementText.setSpan(
                AbsoluteSizeSpan(
                    DensityUtil.sp(
                        context,
                        18F
                    )
                ),
                spanStart,
                spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            formatText = agreementText
        }
        formatText
    } else {
        null
    }

}

/**
 * Null or unparsable input gives 0.0 instead of throwing.
 */
fun String?.toDoubleOrZero(): Double {
    return try {
        this?.toDouble() ?: 0.0
    } catch (e: Throwable) {
        0.0
    }
}

/**
 * Null, unparsable or out-of-range text gives 0, e.g. "1.5" yields 0.
 */
fun String?.toIntOrZero(): Int {
    return try {
        this?.toInt() ?: 0
    } catch (e: Throwable) {
        0
    }
}

fun String?.toLongOrZero(): Long {
    return try {
        this?.toLong() ?: 0L
    } catch (e: Throwable) {
        0L
    }
}

/**
 * Whitespace-only text such as "  " also becomes null.
 */
fun String?.nullIfBlank(): String? {
    return if (this == null || isBlank()) null
    else this
}
